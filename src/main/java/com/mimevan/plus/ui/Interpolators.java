/*
 * Holds three shared interpolators, created once when the class loads.
 */
package com.mimevan.plus.ui;

import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Anim factors for enter & exit transitions of views.
 */
public final class Interpolators {

    public static Interpolator decelerate;
    public static Interpolator accelerate;
    public static Interpolator standard;

    static {

        // API 21 and up get cubic Bezier curves from (0,0) to (1,1). For example, standard's
        // control points (0.4,0) and (0.2,1) start slowly and settle gently. Older devices get
        // AccelerateInterpolator for all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            decelerate = new PathInterpolator(0f, 0f, 0.2f, 1f);
            accelerate = new PathInterpolator(0.4f, 0f, 1f, 1f);
            standard = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
        } else {
            decelerate = new AccelerateInterpolator();
            accelerate = new AccelerateInterpolator();
            standard = new AccelerateInterpolator();
        }
    }

}
