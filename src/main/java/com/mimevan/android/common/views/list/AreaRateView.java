/*
 * A centered row showing an area's name and its per-minute rate. accept takes the area rate from
 * the item's value and a PrimaryRate from its data. It converts the area rate into the primary
 * rate's currency through the shared currency service. It then formats the result with the country
 * code and a per-minute suffix. The two text fields are not assigned in this class and must be set
 * before accept runs.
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
import com.mimevan.android.common.model.AreaRateHeaderItem;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.location.ServiceHolder;
import com.mimevan.api.AreaRate;
import com.mimevan.api.Money;
import com.mimevan.api.PrimaryRate;

public class AreaRateView extends LinearLayout
        implements ItemConsumer<AreaRateHeaderItem>
{
    protected TextView areaNameView;

    protected TextView rateView;

    public AreaRateView(Context context) {
        this(context, null);
    }

    public AreaRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Every constructor ends in init, so the centering and the uniform rate_padding padding
        // apply however the view is built.
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelOffset(AppResources.Dimen.rate_padding);
        setPadding(padding, padding, padding, padding);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AreaRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AreaRateView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    @Override
    public void accept(AreaRateHeaderItem arg) {
        AreaRate areaRate = arg.getValue();
        PrimaryRate rate = (PrimaryRate) arg.getData();
        // The currency code is lower-cased before conversion, so the converter always receives
        // lower-case codes whatever case the rate stores.
        Money perMin = ServiceHolder.getInstance().getCurrencies().convert(areaRate.getRate(), rate.getPrimaryRate().getCurrency().getCode().toLowerCase());

        areaNameView.setText(areaRate.getAreaName());
        // Formatted with the jade colour, a 1.1 size factor and the per-minute suffix. The item
        // data must be a PrimaryRate, or the cast above throws ClassCastException.
        rateView.setText(MoneyFormatter.formatMoney(perMin, rate.getCountry().getCode(), AppResources.Color.jade, 1.1f, AppResources.StringIds.pm_min));
    }
}
