/*
 * Base for fragments with a toolbar: getTitle gives null unless overridden, and TabsFragment uses
 * it for page titles. The two helpers set the subtitle and background of the inherited toolbar.
 */
package com.mimevan.plus.screens;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.mimevan.android.common.fragments.BaseFragment;

/**
 * Base class for fragment with toolbar (and its title)
 *
 */
public abstract class TitledFragment extends BaseFragment {

    private static Class<?> TAG = TitledFragment.class;

    @Nullable
    public String getTitle() {
        return null;
    }

    protected void setToolbarSubtitle(String subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    protected void setToolbarBackground(@DrawableRes int resId) {
        toolbar.setBackgroundResource(resId);
    }
}
