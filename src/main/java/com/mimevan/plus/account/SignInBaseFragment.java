package com.mimevan.plus.account;

/**
 * Adds nothing to the common login SignInFragment; SignInFragment and its builder use it as their type.
 */
public class SignInBaseFragment extends com.mimevan.android.common.fragments.login.SignInFragment { }
