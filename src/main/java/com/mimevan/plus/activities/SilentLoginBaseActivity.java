/*
 * Session activity whose single fragment is a new SignInProgressFragment, built each time
 * createFragment is called.
 */
package com.mimevan.plus.activities;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.mimevan.android.common.activities.SessionActivity;
import com.mimevan.plus.account.SignInProgressFragment;

public class SilentLoginBaseActivity extends SessionActivity {

    @NonNull
    @Override
    protected Fragment createFragment() {
        return SignInProgressFragment.builder().build();
    }

}
