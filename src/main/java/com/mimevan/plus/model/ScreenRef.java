/*
 * Pairs a display name with a Screen. Both are set once in the constructor and have no setters.
 */
package com.mimevan.plus.model;

import android.support.annotation.NonNull;

/**
 * @see Screen
 */
public class ScreenRef {

    private final String name;
    private final Screen screen;

    public ScreenRef(@NonNull String name, @NonNull Screen screen) {
        this.name = name;
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public String getName() {
        return name;
    }

}
