/*
 * Exposes a DrawerLayout to callers that only know their host through this interface.
 */
package com.mimevan.android.common.model;

import android.support.v4.widget.DrawerLayout;

public interface DrawerHost {

    DrawerLayout getDrawerLayout();
}
