/*
 * Html.TagHandler that centres the content of center tags. The opening tag leaves a zero-length
 * marker span; the closing tag swaps that marker for a centre alignment span over the text added
 * since. Tags must come in order, since the closing tag looks for the open mark.
 */
package com.mimevan.android.common.views.utils;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.widget.TextView;

import org.xml.sax.XMLReader;

/**
 * Handles the tags Html leaves out: {@code <center>} centres its content. Other unknown tags are
 * dropped and their content kept, as Html does.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /**
     * The view showing the text; the tags handled here don't depend on it.
     */
    public HtmlTagHandler(@NonNull TextView view) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("center".equalsIgnoreCase(tag)) {
            if (opening) {
                // An empty marker span holds the start until the closing tag arrives.
                output.setSpan(new Center(), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            } else {
                // Filtering by the private Center type matches only marks set by this handler.
                Center[] marks = output.getSpans(0, output.length(), Center.class);
                // A closing tag with no open mark is ignored.
                if (marks.length > 0) {
                    // The last mark returned is paired with this close and removed, so each
                    // opening is used once.
                    Center mark = marks[marks.length - 1];
                    int start = output.getSpanStart(mark);
                    output.removeSpan(mark);
                    output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, output.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private static class Center {
    }
}
