package com.mimevan.plus.account;

/**
 * Adds nothing to the common login WelcomeFragment; WelcomeFragment and its builder use it as their type.
 */
public class WelcomeBaseFragment extends com.mimevan.android.common.fragments.login.WelcomeFragment { }
