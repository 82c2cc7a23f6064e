/*
 * Hosts a single fragment, using BrowserFragment when no fragmentFullname was set, and requests
 * the window progress feature.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;

import com.mimevan.android.common.fragments.payment.BrowserFragment;

@SuppressLint("Registered")
public class SingleFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this comes before
        // super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        if (fragmentFullname == null) {
            fragmentFullname = BrowserFragment.class.getName();
        }
        super.onCreate(savedInstanceState);
    }
}
