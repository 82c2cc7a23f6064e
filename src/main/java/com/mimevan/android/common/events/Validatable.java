/*
 * Contract for objects that can report whether their current state is valid.
 */
package com.mimevan.android.common.events;

public interface Validatable {
    boolean isValid();
}
