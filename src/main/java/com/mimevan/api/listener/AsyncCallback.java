/*
 * The set…Listener methods of the JNI classes take this to report how one engine request ended.
 */
package com.mimevan.api.listener;

/**
 * Result of an asynchronous engine call: exactly one of the two methods is called when the call
 * ends.
 */
public interface AsyncCallback {
    void onSucceeded();
    void onFailed(int errorDetail, String errorMessage);
}
