/*
 * Implemented by a content view that PopupFactory hands the created popup to.
 */
package com.mimevan.android.common.widgets.popup;

import android.widget.PopupWindow;

public interface PopupWindowReceiver {
    public void attachPopup(PopupWindow popup);
}
