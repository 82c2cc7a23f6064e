package com.mimevan.android.common.model;

/**
 * Steps of the sign-in flow, from the welcome screen through password reset and promotion.
 */
public enum SignInStep {
    WELCOME,
    SIGN_IN,
    JOIN_NOW,
    FORGOT_PASSWORD,
    SIGN_IN_PROGRESS,
    RESET_PASSWORD,
    PROMOTION,
}
