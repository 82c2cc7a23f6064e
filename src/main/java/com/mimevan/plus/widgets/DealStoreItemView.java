/*
 * Fills a transaction detail row for a payment item. A free item gets a country flag and a country
 * name, both taken from the item's phone number. When no country can be found, a free item shows a
 * coral "free" label instead. Every other item is handed to the inherited TOTAL_PRICE value style.
 * The icon, title and value views it writes are inherited fields, so they must be bound before
 * setValue is called.
 */
package com.mimevan.plus.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.views.utils.CountryIcons;
import com.mimevan.android.common.widgets.TransactionDetailView;
import com.mimevan.api.InterpretedPhoneNumber;
import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.ui.ViewUtils;

import java.util.Collections;

public class DealStoreItemView extends TransactionDetailView {
    private static final Class<?> LOG_CLASS = DealStoreItemView.class;

    public DealStoreItemView(Context context) {
        super(context);
    }

    public DealStoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DealStoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DealStoreItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setValue(@NonNull QuantifiedPaymentItem value) {
        if (TopUpManager.isFree(value)) {
            String countryString = null;
            // The number comes from the item's top-up MSISDN detail. A null parse result or an
            // empty country code leaves countryString null and the icon untouched.
            InterpretedPhoneNumber interpretedPhoneNumber = ViewUtils.parsePhoneNumber(value.getDetailsImtuMsisdn());

            if (interpretedPhoneNumber != null && !TextUtils.isEmpty(interpretedPhoneNumber.getCountryCode())) {
                Drawable flag = CountryIcons.loadCountryIcon(getContext(),
                        Collections.singletonList(interpretedPhoneNumber.getCountryCode()), R.dimen.deal_icon_size_select_amount);

                optionIcon.setImageDrawable(flag);

                countryString = ViewUtils.joinCountryNames(Collections.singletonList(interpretedPhoneNumber.getCountryCode()));
            }

            // Reached when no country code was found or the joined country name is empty. One span
            // from 0 to the text length colours the whole label, and the failure is sent as an
            // error report.
            if (TextUtils.isEmpty(countryString)) {
                SpannableString text = new SpannableString(
                        PlusApplication.getInstance().getString(R.string.free));

                text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coral)),
                        0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                valueView.setText(text);

                AppLog.logErrorReport(LOG_CLASS, "Cannot detect country for free deal store item, ipn = " + interpretedPhoneNumber);
            } else {
                // With a country found, the title becomes the graphite "deal" label and the value
                // shows the country name, next to the flag set above.
                SpannableString text = new SpannableString(
                        PlusApplication.getInstance().getString(R.string.deal));

                text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.graphite)),
                        0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                optionTitleView.setText(text);
                valueView.setText(countryString);
            }
        } else {
            // Non-free items keep their default title and icon and show the total price.
            setValueStyle(value, ValueStyle.TOTAL_PRICE);
        }
    }
}
