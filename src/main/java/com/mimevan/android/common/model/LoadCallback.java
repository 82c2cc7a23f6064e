/*
 * Result callback for a load, given either the result or an error code with a description.
 */
package com.mimevan.android.common.model;

public interface LoadCallback<T> {
    void onSuccess(T result);
    void onError(int errorCode, String errorDescription);
}
