/*
 * Replaces the URL spans of the current text, in reading order, with caller-given clickable spans,
 * keeping each span's range and flags. It then sets the text back with a link movement method so
 * taps reach the spans.
 */
package com.mimevan.android.common.widgets.TextViewLinkAction;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A text view whose links run actions instead of opening their URLs.
 */
public class TextViewLinkAction extends AppCompatTextView {

    public TextViewLinkAction(Context context) {
        super(context);
    }

    public TextViewLinkAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLinkAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the links of the current text, in the order they appear, the actions: the first link
     * runs actions[0], and so on. Links beyond the actions keep their URL. Call it after setText.
     */
    public void setLinksActions(ClickableSpan[] actions) {
        final SpannableString text = new SpannableString(getText());
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // Sorting by start offset ties actions[i] to the i-th link as read, whatever order
        // getSpans returns them in.
        Arrays.sort(links, new Comparator<URLSpan>() {
            @Override
            public int compare(URLSpan a, URLSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        // Stops at the shorter array: extra links keep their URLSpan, and extra actions go unused.
        for (int i = 0; i < links.length && i < actions.length; i++) {
            int start = text.getSpanStart(links[i]);
            int end = text.getSpanEnd(links[i]);
            // Reusing the old flags keeps the new span's behavior at its edges the same as the
            // link's.
            int flags = text.getSpanFlags(links[i]);
            text.removeSpan(links[i]);
            text.setSpan(actions[i], start, end, flags);
        }
        setText(text);
        // Without this movement method the new ClickableSpans would not receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
