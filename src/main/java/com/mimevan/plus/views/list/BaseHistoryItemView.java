/*
 * Fills a recharge history row from a RechargeItem with the contact name or the wrapped number,
 * the modification date, the credit amount and a declined label. A subclass assigns the child view
 * fields after inflation, and they must be set before bind.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.model.TopUpOutcome;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseHistoryItemView extends FrameLayout {
    private static final Class<?> selfClass = BaseHistoryItemView.class;

    protected TextView nameView;
    protected TextView dateView;
    protected TextView creditsView;
    protected TextView declinedLabel;

    public BaseHistoryItemView(Context context) {
        super(context);
    }

    public void bind(@NonNull RechargeItem entry) {
        if (entry != null) {
            // When there is no contact name, the row shows the raw number after wrapUnicode from
            // the locale helper.
            if (TextUtils.isEmpty(entry.getMsisdnContact())) {
                nameView.setText(PlusApplication.getLocaleHelper().wrapUnicode(entry.getMsisdn()));
            } else {
                nameView.setText(entry.getMsisdnContact());
            }
            final Date modified = entry.getModified();
            if (modified != null) {
                // The pattern comes from the date_format string and the app locale rather than the
                // device default. A null date leaves dateView's earlier text in place.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getContext().getString(R.string.date_format),
                    PlusApplication.getLocaleHelper().getAppLocale());
                dateView.setText(simpleDateFormat.format(modified));
            }

            StoreItemEntry storeItemEx = entry.getItem();
            if (storeItemEx != null) {
                ChartConfig chartConfig = ChartConfig.builder().setValues(ChartConfig.scale, 0.727f)
                        .setIntValues(new int[]{1, ChartConfig.counter}).build();
                creditsView.setText(MoneyFormatter.format(storeItemEx.getCredits(), chartConfig));
            }

            // Both branches set the visibility, so a reused row never keeps the label from a
            // previous declined entry.
            if (TopUpOutcome.DECLINED.equals(entry.getStatusInfo())) {
                declinedLabel.setVisibility(View.VISIBLE);
            } else {
                declinedLabel.setVisibility(View.GONE);
            }
        }
    }
}
