/*
 * Text view that renders HTML from its android:text string resource or from setHtmlText, and makes
 * links respond to taps. By default it swaps image spans for vertically centered ones. toSpanned
 * is the conversion step used by setHtmlText and can be overridden. It resolves images through
 * HtmlImageGetter using the tint from android:tint, and custom tags through HtmlTagHandler.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.mimevan.android.resources.AppResources.StyleableIds;
import com.mimevan.android.common.views.utils.CenteredImageSpan;
import com.mimevan.android.common.views.utils.HtmlImageGetter;
import com.mimevan.android.common.views.utils.HtmlTagHandler;

/**
 * Html Text View supporting some additional html attributes
 */
@SuppressWarnings("UnusedDeclaration")
public class HtmlTextView extends AppCompatTextView {
    private static final String className = HtmlTextView.class.getName();


    /**
     * Affects only later setHtmlText calls. Text already set keeps the spans it had.
     */
    private boolean centerImages = true;
    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        // LinkMovementMethod is what makes anchor spans in the converted text clickable.
        setMovementMethod(LinkMovementMethod.getInstance());
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.HtmlTextView, defStyle, 0);
        // The tint must be read before the text is converted, because toSpanned hands tintResId to
        // the image getter.
        tintResId = array.getResourceId(StyleableIds.HtmlTextView_android_tint, 0);
        int textResId = array.getResourceId(StyleableIds.HtmlTextView_android_text, 0);
        // Only a string resource reference is converted as HTML. A literal android:text gives
        // resource id 0 and keeps whatever the base class set.
        if (textResId != 0) {
            CharSequence htmlText = context.getResources().getString(textResId);
            setHtmlText(htmlText.toString());
        }
        array.recycle();
    }

    public void setHtmlText(String htmlText) {
        Spanned spanned = toSpanned(htmlText);
        if (centerImages) {
            // replace plain image spans with vertically centered ones
            ImageSpan[] images = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            for (ImageSpan image : images) {
                // Each replacement keeps the original span's drawable, range and flags. The
                // positions are read from the unmodified spanned, so the edits to builder do not
                // shift them.
                builder.setSpan(new CenteredImageSpan(image.getDrawable()), spanned.getSpanStart(image), spanned.getSpanEnd(image), spanned.getSpanFlags(image));
                builder.removeSpan(image);
            }
            setText(builder);
        } else {
            setText(spanned);
        }
    }

    protected Spanned toSpanned(String htmlText) {
        Spanned spanned = Html.fromHtml(htmlText, new HtmlImageGetter(this, false, tintResId), new HtmlTagHandler(this));
        return spanned;
    }

    public void setCenterImages(boolean centerImages) {
        this.centerImages = centerImages;
    }

    /**
     * 0 means no tint resource. The value is passed to HtmlImageGetter on each conversion.
     */
    private int tintResId = 0;

}
