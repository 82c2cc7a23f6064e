package com.mimevan.android.common.model;

/**
 * Lists the three product types the model distinguishes.
 */
public enum ProductType {
    VOIP,
    IMTU,
    NYMCARD,
}
