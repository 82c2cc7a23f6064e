/*
 * A subclass of BaseActivity with no members of its own, used as the parent of
 * FragmentHostActivity_.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;

import com.mimevan.android.common.activities.BaseActivity;

@SuppressLint("Registered")
public class BaseFragmentActivity extends BaseActivity {

}
