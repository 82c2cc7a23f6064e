/*
 * Action names for local broadcasts, each prefixed with the app package name; they are set on
 * first use, so the application context must exist by then.
 */
package com.mimevan.android.common.events;

import com.mimevan.android.common.app.BaseApplication;

public interface BroadcastActions {
    String packagePrefix = BaseApplication.getContext().getPackageName() + ".";

    String showFragmentAction = packagePrefix + "action.SHOW_FRAGMENT";

    String showDrawerFragmentAction = packagePrefix + "action.SHOW_DRAWER_FRAGMENT";

    String showSeparatedFragmentAction = packagePrefix + "action.SHOW_SEPARATED_FRAGMENT";
}
