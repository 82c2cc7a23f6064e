/*
 * A card for one plan offer. accept takes a StoreItemEx from the navigation key's value and a
 * PrimaryRate from its data. It then fills four texts: the store item's description without
 * quantity, the monthly total price, the per-minute price, and a badge. Popular plans get the
 * coral price colour and others get jade. The text fields are assigned outside this class and must
 * exist before accept runs.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.model.Amount;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.NavigationKey;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.widgets.PricePerMinuteLayout;
import com.mimevan.api.Money;
import com.mimevan.api.PrimaryRate;

public class PlanDealView extends FrameLayout
        implements ItemConsumer<NavigationKey>
{
    protected TextView priceView;

    protected TextView monthPriceView;

    protected TextView minPriceView;

    protected TextView badgeView;



    private static final Class<PlanDealView> SELF_CLASS = PlanDealView.class;

    public PlanDealView(Context context) {
        this(context, null);
    }

    public PlanDealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PlanDealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlanDealView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {

    }

    @Override
    public void accept(NavigationKey navigationKey) {
        StoreItemEx storeItemEx = navigationKey.getValue();
        PrimaryRate rate = (PrimaryRate) navigationKey.getData();
        Amount price = storeItemEx.getTotalPrice();
        // The per-minute price is computed from the pack's minutes and its total price before the
        // -1 check below. It is only displayed when the minute count is not -1.
        Money pricePerMin = PricePerMinuteLayout.pricePerMinute(storeItemEx.getPackMinutes(), price);

        CharSequence description = AppHelper.describeItem(storeItemEx.getStoreItem(), AppHelper.noQuantity);
        priceView.setText(description);

        // Formatted with a 1.3 size factor, the per-month suffix and a "price_deal" tag passed
        // through to the formatter.
        monthPriceView.setText(MoneyFormatter.formatAmount(price, rate.getCountry().getCode(), storeItemEx.isPopular() ? AppResources.Color.coral : AppResources.Color.jade, 1.3f, AppResources.StringIds.pm_month, "price_deal"));
        // A minute count of -1 replaces the per-minute figure with the fair-usage-policy text.
        if (storeItemEx.getPackMinutes() == -1) {
            minPriceView.setText(BaseApplication.getContext().getString(AppResources.StringIds.fair_usage_policy));
        }
        else {
            minPriceView.setText(MoneyFormatter.formatMoney(pricePerMin, rate.getCountry().getCode(), storeItemEx.isPopular() ? AppResources.Color.coral : AppResources.Color.jade, 1.1f, AppResources.StringIds.pm_min));
        }

        // Badge priority is the "cp_special" template first, then popular, then a non-empty store
        // label. For example, a popular item labelled "New" shows the most-popular badge, not
        // "New". With none of these, the badge is GONE so it takes no space.
        if (TextUtils.equals(storeItemEx.getStoreItem().getTemplate(), "cp_special")) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(getResources().getString(AppResources.StringIds.pm_special_deal));
        }
        else if (storeItemEx.isPopular()) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(getResources().getString(AppResources.StringIds.pm_most_popular));
        }
        else if (!TextUtils.isEmpty(storeItemEx.getStoreItem().getLabel())) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(storeItemEx.getStoreItem().getLabel());
        }
        else {
            badgeView.setVisibility(View.GONE);
        }
    }
}
