/*
 * Every event carries the call index, so one listener can follow several calls; only onCallError
 * adds a detail code and text.
 */
package com.mimevan.api.listener;

/**
 * Events of a call; index names the call they belong to.
 */
public interface ICallListener {
    void onCallRinging(int index);
    void onCallEstablished(int index);
    void onCallBusy(int index);
    void onCallHungUp(int index);
    void onCallError(int index, int errorDetail, String errorMessage);
}
