package com.mimevan.plus.account;

import com.mimevan.android.common.fragments.auth.BaseSignInFragment;

/**
 * Adds nothing to BaseSignInFragment; SignInFragment and its builder use it as their type.
 */
public class SignInBaseFragment extends BaseSignInFragment { }
