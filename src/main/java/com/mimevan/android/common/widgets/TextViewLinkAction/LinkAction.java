/*
 * Clickable span whose updateDrawState does nothing, so the linked text keeps its existing look
 * instead of ClickableSpan's default link styling.
 */
package com.mimevan.android.common.widgets.TextViewLinkAction;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkAction extends ClickableSpan{
    @Override
    public void updateDrawState(TextPaint ds) {}
}
