package com.mimevan.plus.account;

import com.mimevan.android.common.fragments.auth.BaseForgotPasswordFragment;

/**
 * Adds nothing to BaseForgotPasswordFragment; ForgotPasswordFragment and its builder use it as
 * their type.
 */
public class FormFragment extends BaseForgotPasswordFragment { }
