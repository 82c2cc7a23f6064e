/*
 * Immutable set of Android resource ids plus a package name that describes one app brand: icon,
 * name, welcome-screen title and content, and colour. Three static factories return fixed
 * configurations, and each call builds a new instance.
 */
package com.mimevan.android.common.model;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.mimevan.android.resources.AppResources.Color;
import com.mimevan.android.resources.AppResources.DrawableIds;
import com.mimevan.android.resources.AppResources.StringIds;

public class BrandConfig {

    /**
     * All int fields hold resource ids, as their annotations mark, not the text, image or colour
     * values themselves.
     */
    public final @DrawableRes int iconRes;
    public final @StringRes int nameRes;
    public final @StringRes int titleRes;
    public final @StringRes int contentRes;
    public final @ColorRes int colorRes;
    /**
     * Application package name of the brand, stored as a plain string next to the resource ids.
     */
    public final String packageName;

    public BrandConfig(@DrawableRes int iconRes, @StringRes int nameRes, @StringRes int titleRes,
                       @StringRes int contentRes, @ColorRes int colorRes, String packageName) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.colorRes = colorRes;
        this.packageName = packageName;
    }

    public static BrandConfig forMimevan() {
        return new BrandConfig(
                DrawableIds.ic_logo_mimevan_48dp,
                StringIds.mimevan,
                StringIds.welcome_screen_title_mimevan,
                StringIds.welcome_screen_content_mimevan,
                Color.jade,
                "com.mimevan.android");
    }

    public static BrandConfig forMimevanPlus() {
        return new BrandConfig(
                DrawableIds.ic_logo_mimevan_plus_48dp,
                StringIds.mimevan_plus,
                StringIds.welcome_screen_title_mimevan_plus,
                StringIds.welcome_screen_content_mimevan_plus,
                Color.aquamarine,
                "com.mimevan.plus");
    }

    /**
     * Unlike the other two factories, this one takes its colour from the framework's
     * android.R.color.black instead of the app's Color resources.
     */
    public static BrandConfig forAgent() {
        return new BrandConfig(
                DrawableIds.ic_agent_48dp,
                StringIds.mimevan_agent,
                StringIds.welcome_screen_title_agent_about,
                StringIds.welcome_screen_content_agent_about,
                android.R.color.black,
                "com.mimevan.agent");
    }
}
