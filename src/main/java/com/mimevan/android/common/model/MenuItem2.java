/*
 * Describes a drawer menu row built from three parts: a title string resource from TitleItem,
 * icon, text colour and background resource ids, and an icon tint. It can also carry a
 * DrawerScreen to open. Its kind code differs from TitleItem's, so code dispatching on getKind can
 * tell menu rows from plain titles.
 */
package com.mimevan.android.common.model;

import com.mimevan.android.resources.AppResources;

public class MenuItem2 extends TitleItem {

    public static final int CLASS_ID3 = MenuItem2.class.hashCode();

    private final int iconId;
    private final int backgroundId;
    private final int textColorId;

    /**
     * The tint defaults to the jade colour until setIconTintColorId replaces it.
     */
    private int iconTintColorId = AppResources.Color.jade;

    private DrawerScreen screen;

    private TextOrResource subtitle;
    private CharSequence redLabel;
    private boolean enabled;

    public MenuItem2(int text, int iconId, int textColorId, int backgroundId) {
        super(text);
        this.iconId = iconId;
        this.textColorId = textColorId;
        this.backgroundId = backgroundId;
    }

    /**
     * The four-argument constructor leaves screen null, so callers of getScreen must handle rows
     * that have no destination.
     */
    public MenuItem2(int text, int iconId, int textColorId, int backgroundId, DrawerScreen screen) {
        this(text, iconId, textColorId, backgroundId);
        this.screen = screen;
    }

    @Override
    public int getKind() {
        // Overrides TitleItem's CLASS_ID so that code dispatching on getKind treats menu rows
        // separately from titles.
        return CLASS_ID3;
    }

    public int getIconId() {
        return iconId;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public int getTextColorId() {
        return textColorId;
    }

    public int getIconTintColorId() {
        return iconTintColorId;
    }

    public void setIconTintColorId(int iconTintColorId) {
        this.iconTintColorId = iconTintColorId;
    }

    public TextOrResource getSubtitle() {
        return subtitle;
    }

    public DrawerScreen getScreen() {
        return screen;
    }

    public CharSequence getRedLabel() {
        return redLabel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "mIconId=" + iconId +
                ", mIconTintColorId=" + iconTintColorId +
                ", mBackgroundId=" + backgroundId +
                ", mTextColorId=" + textColorId +
                ", subtitle=" + subtitle +
                ", mScreenId=" + screen +
                ", mRedLable=" + redLabel +
                '}';
    }
}
