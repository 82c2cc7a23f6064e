package com.mimevan.android.common.model;

/**
 * Implemented by values that decide whether they match a given text constraint.
 */
public interface TextFilter {

    boolean matches(CharSequence constractor);
}
