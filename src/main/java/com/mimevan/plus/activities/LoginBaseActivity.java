/*
 * Supplies AuthFlowActivity with a new fragment for each sign-in step: welcome, sign in, join now,
 * forgot password and sign-in progress. Each fragment is built from its own builder on every call.
 * createStartIntent returns an intent for MainActivity_.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.mimevan.android.common.activities.AuthFlowActivity;
import com.mimevan.plus.account.ForgotPasswordFragment;
import com.mimevan.plus.account.JoinNowFragment;
import com.mimevan.plus.account.SignInFragment;
import com.mimevan.plus.account.SignInProgressFragment;
import com.mimevan.plus.account.WelcomeFragment;

@SuppressLint("Registered")
public class LoginBaseActivity extends AuthFlowActivity {

    @NonNull
    @Override
    protected Fragment createWelcomeFragment() {
        return WelcomeFragment.builder().build();
    }

    @NonNull
    @Override
    protected Fragment createSignInFragment() {
        return SignInFragment.builder().build();
    }

    @NonNull
    @Override
    protected Fragment createJoinNowFragment() {
        return JoinNowFragment.builder().build();
    }

    @NonNull
    @Override
    protected Fragment createForgotPasswordFragment() {
        return ForgotPasswordFragment.builder().build();
    }

    @NonNull
    @Override
    protected Fragment createSignInProgressFragment() {
        return SignInProgressFragment.builder().build();
    }

    @NonNull
    @Override
    public Intent createStartIntent() {
        // get() returns the built intent without starting anything. Whoever calls
        // createStartIntent decides when to launch it.
        return MainActivity_.builder(this).get();
    }

}
