/*
 * Provides a frame layout base for the deals section. It holds title and subtitle views that
 * subclasses assign, uppercase "new" and "featured" labels, a day limit that defaults to 30, and
 * an optional help-click listener. getDaysLimit builds a styled subtitle fragment from the limit.
 * fireDealsHelpClick forwards to the listener only when one is set.
 */
package com.mimevan.android.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;

public class DealsSectionView extends FrameLayout {

    protected TextView titleView;
    protected TextView subtitleView;
    private String newLabel;
    private String featuredLabel;
    /**
     * The default of 30 feeds the bold number in getDaysLimit.
     */
    private int daysLimit = 30;
    private View.OnClickListener dealsHelpClickListener;

    public DealsSectionView(Context context) {
        super(context);
    }

    public DealsSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DealsSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, so this constructor must
     * not be called on older versions.
     */
    @TargetApi(21)
    public DealsSectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void loadLabels() {
        // toUpperCase uses the default locale, so the casing follows the device's language.
        newLabel = getResources().getString(AppResources.StringIds.pm_new).toUpperCase();
        featuredLabel = getResources().getString(AppResources.StringIds.pm_featured).toUpperCase();
    }

    /**
     * With the default limit the result reads " (30 <days> <limit>)", where the number 30 is bold.
     * The whole text is then coloured graphite and scaled to 0.64 size. TextUtils.concat keeps the
     * bold span, and the plural text is looked up for quantity 1.
     */
    private CharSequence getDaysLimit() {
        SpannableString daysLimitSpan = new SpannableString(String.valueOf(daysLimit));
        daysLimitSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, daysLimitSpan.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        CharSequence daysLimitText = TextUtils.concat(" (", daysLimitSpan, " ",
                getResources().getQuantityText(AppResources.PluralResources.pm_number_of_days, 1),
                " ", getResources().getString(AppResources.StringIds.pm_limit), ")");
        SpannableString subtitleText = new SpannableString(daysLimitText);

        subtitleText.setSpan(new ForegroundColorSpan(ResourcesCompat.
                getColor(getResources(), AppResources.Color.graphite, getContext().getTheme())), 0,
                subtitleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        subtitleText.setSpan(new RelativeSizeSpan(0.64f), 0,
                subtitleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );

        return subtitleText;
    }

    public void setDealsHelpClickListener(View.OnClickListener dealsHelpClickListener) {
        this.dealsHelpClickListener = dealsHelpClickListener;
    }

    protected void fireDealsHelpClick() {
        if (dealsHelpClickListener != null) {
            // The listener receives null instead of a view, so it must not rely on its argument.
            dealsHelpClickListener.onClick(null);
        }
    }
}
