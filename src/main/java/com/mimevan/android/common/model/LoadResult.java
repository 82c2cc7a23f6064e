/*
 * Outcome of a load step, naming which of the payment or top-up items was not loaded.
 */
package com.mimevan.android.common.model;

public enum LoadResult {
    SUCCEEDED,
    PAYMENT_ITEM_NOT_LOADED,
    TOP_UP_ITEM_NOT_LOADED,
}
