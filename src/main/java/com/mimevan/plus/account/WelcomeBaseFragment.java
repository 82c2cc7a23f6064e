package com.mimevan.plus.account;

import com.mimevan.android.common.fragments.auth.BaseWelcomeFragment;

/**
 * Adds nothing to BaseWelcomeFragment; WelcomeFragment and its builder use it as their type.
 */
public class WelcomeBaseFragment extends BaseWelcomeFragment { }
