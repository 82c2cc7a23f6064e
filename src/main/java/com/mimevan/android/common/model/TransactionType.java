/*
 * Enumerates the four kinds of transaction the model distinguishes.
 */
package com.mimevan.android.common.model;

public enum TransactionType {
    TRANSFER_CREDITS,
    TRANSFER_DEAL,
    RESELL_DEAL,
    SEND_CARD
}
