/*
 * Supplies fixed rendering values for a separator: height, colour resource, and an optional title
 * and subtitle.
 */
package com.mimevan.plus.model;

import android.support.annotation.ColorRes;

import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;

/**
 * Helper class with simplest separator rendering parameters.
 */
public class SeparatorModel {

    /**
     * Resolved from the application's resources on each construction, so
     * PlusApplication.getInstance must already return a live instance. The dimension is converted
     * to whole pixels.
     */
    private int height = PlusApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.separator_default_height);
    private int colorRes = R.color.graphite_lite;
    private CharSequence text = null;
    private CharSequence subtitle = null;

    public SeparatorModel() {
    }

    public SeparatorModel(CharSequence text) {
        this.text = text;
    }

    public int getHeight() {
        return height;
    }

    @ColorRes
    public int getColorRes() {
        return colorRes;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

}
