/*
 * A centered row showing an area's name and its SMS price. accept takes the area rate from the
 * item's value and a PrimaryRate from its data. It converts the rate into the primary rate's
 * currency through the shared currency service. It then formats the result with the country code
 * and the SMS suffix. The two text fields are not set in this class and must be assigned before
 * accept runs.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.model.AreaRateItem;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.location.ServiceHolder;
import com.mimevan.api.AreaRate;
import com.mimevan.api.Money;
import com.mimevan.api.PrimaryRate;

public class SmsAreaRateView extends LinearLayout
        implements ItemConsumer<AreaRateItem>
{
    protected TextView areaNameView;

    protected TextView rateView;

    public SmsAreaRateView(Context context) {
        this(context, null);
    }

    public SmsAreaRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Every constructor ends here, so the centering and the rate_padding padding apply however
        // the view is built.
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelOffset(AppResources.Dimen.rate_padding);
        setPadding(padding, padding, padding, padding);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SmsAreaRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmsAreaRateView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    @Override
    public void accept(AreaRateItem arg) {
        AreaRate areaRate = arg.getValue();
        PrimaryRate rate = (PrimaryRate) arg.getData();
        // The currency code is lower-cased before conversion, whatever case the rate holds it in.
        Money cost = ServiceHolder.getInstance().getCurrencies().convert(areaRate.getRate(), rate.getPrimaryRate().getCurrency().getCode().toLowerCase());

        areaNameView.setText(areaRate.getAreaName());
        // Uses the jade_likely colour, a 1.1 size factor and the SMS suffix. The data must be a
        // PrimaryRate, or the cast above throws ClassCastException.
        rateView.setText(MoneyFormatter.formatMoney(cost, rate.getCountry().getCode(), AppResources.Color.jade_likely, 1.1f, AppResources.StringIds.sms));
   }
}
