/*
 * Prefix for deep links that open a named screen; the screen name is appended.
 */
package com.mimevan.android.common.events;

import com.mimevan.android.common.app.BaseApplication;

public interface DeepLinks extends BroadcastActions {
    String screenUrlPrefix = BaseApplication.getConfig().deepLinkScheme + "://?action=open_screen&screen_name=";
}
