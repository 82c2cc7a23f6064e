/*
 * Carries no data: the watcher must read the changed values again itself.
 */
package com.mimevan.api.listener;

/**
 * Told each time the data it watches has changed.
 */
public interface AsyncChangeCallback {
    void onChanged();
}
