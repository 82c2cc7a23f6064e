package com.mimevan.plus.account;

/**
 * Adds nothing to the common login ForgotPasswordFragment; ForgotPasswordFragment and its builder use it as
 * their type.
 */
public class FormFragment extends com.mimevan.android.common.fragments.login.ForgotPasswordFragment { }
