/*
 * Enumerates the outcomes of handling an account activation link, including whether a sign-in
 * followed and under which account.
 */
package com.mimevan.android.common.model;

public enum ActivationResult {
    WRONG_ACTIVATION_LINK,
    ACCOUNT_ACTIVATED_AND_SIGNED_IN,
    ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN,
    ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN_AUTOLOGIN_ON,
    ACCOUNT_ACTIVATED_AND_SIGNED_IN_WITH_ANOTHER_ACCOUNT,
    ACTIVATION_FAILED;
}
