/*
 * Renders one labelled row of a transaction summary: an option title with an optional icon, and a
 * value line with an optional icon. Styling attributes are read at construction, and updateViews
 * later applies them to the child views, which must be assigned before it runs. Callers then fill
 * the value either as plain text, as a formatted money amount or, through setValueStyle, from a
 * payment item as a total price or as an item description with an icon.
 */
package com.mimevan.android.common.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.android.common.views.utils.CountryIcons;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;

public class TransactionDetailView extends LinearLayout {
    private static final Class<?> TAG = TransactionDetailView.class;

    protected TextView optionTitleView;
    private String optionTitle;
    protected ImageView optionIcon;
    protected int optionIconRes;
    protected int optionIconTintRes;
    protected ImageView valueIcon;
    protected TextView valueView;
    protected int valueColorRes;
    protected ViewGroup container;

    /**
     * In the layout editor a fixed 90 px is used; otherwise the width comes from a dimension
     * resolved through the application context. It is applied as the value's start margin when an
     * option icon exists.
     */
    public final int iconMarginStart = (isInEditMode()) ? 90 : BaseApplication.getContext().getResources().getDimensionPixelSize(AppResources.Dimen.recharge_detail_option_icon_width);

    public TransactionDetailView(Context context) {
        super(context);
    }

    public TransactionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TransactionDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TransactionDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
    }

    /**
     * Missing attributes leave resource ids at 0, which later code reads as not set. The
     * single-argument constructor skips this method entirely, so orientation is not set to
     * vertical there.
     */
    private void loadAttributes(@NonNull Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AppResources.StyleableIds.TransactionDetail,
                0, 0
        );

        try {
            optionTitle = a.getString(AppResources.StyleableIds.TransactionDetail_optionTitle);
            optionIconRes = a.getResourceId(AppResources.StyleableIds.TransactionDetail_optionIcon, 0);
            valueColorRes = a.getResourceId(AppResources.StyleableIds.TransactionDetail_valueColor, 0);
            optionIconTintRes = a.getResourceId(AppResources.StyleableIds.TransactionDetail_optionIconTint, 0);

        } finally {
            a.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Applies the title, icon scale type, icon, margin and value colour from the stored
     * attributes.
     */
    @SuppressLint("SetTextI18n")
    protected void updateViews() {
        optionTitleView.setText(optionTitle);

        // The layout editor always uses FIT_START. Otherwise FIT_END is used when
        // the layout is right-to-left.
        optionIcon.setScaleType((isInEditMode()) ? ImageView.ScaleType.FIT_START : (BaseApplication.getLocaleHelper().isRtl()) ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);

        if (optionIconRes != 0) {

            // A tint id makes a tinted copy of the icon; without one, the raw resource is used.
            if (optionIconTintRes != 0) {
                Drawable icon = ViewUtils.getTintedDrawable(getContext(), optionIconRes, optionIconTintRes, true);
                optionIcon.setImageDrawable(icon);
            } else {
                optionIcon.setImageResource(optionIconRes);
            }

            // The cast needs valueView's parent to be a LinearLayout. Shifting the start margin by
            // iconMarginStart keeps the value text clear of the icon.
            LinearLayout.LayoutParams lp = (LayoutParams) valueView.getLayoutParams();
            MarginLayoutParamsCompat.setMarginStart(lp, iconMarginStart);
            valueView.setLayoutParams(lp);
        }

        else {
            // With no icon, the image view takes no space and the value keeps its own margin.
            optionIcon.setVisibility(View.GONE);
        }

        if (valueColorRes != 0) {
            valueView.setTextColor(ResourcesCompat.getColor(getResources(), valueColorRes, getContext().getTheme()));
        }

        if (isInEditMode()) {
            valueView.setText("$10 USD");
        }
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    /**
     * TOTAL_PRICE shows only the main item's price; ITEMS replaces the value with a description
     * and sets the value icon.
     */
    public void setValueStyle(@NonNull QuantifiedPaymentItem item, @NonNull ValueStyle valueStyle) {
        switch (valueStyle) {
            case TOTAL_PRICE:
                setValueTotalPriceStyle(item.getMainItem());
                break;

            case ITEMS:
                setValueItemsStyle(item);
                break;
        }
    }

    /**
     * Uses the same formatting configuration as setValueMoney, with the enabled flag fixed to
     * true.
     */
    private void setValueTotalPriceStyle(@NonNull StoreItemEntry item) {
        ChartConfig priceFontConfig = ChartConfig.builder()
                .setValues(ChartConfig.scale, 0.6667f)
                .setIntValues(1, ChartConfig.counter)
                .setEnabled(true)
                .setVisible(true)
                .build();

        valueView.setText(MoneyFormatter.format(item.getPrice(), priceFontConfig));
    }

    /**
     * Equivalent to setValueMoney with the flag set to true.
     */
    public void setValueTotalPriceStyle(@NonNull Money price) {
        setValueMoney(price, true);
    }

    public void setValueMoney(@NonNull Money price, boolean priceValueVisibility) {
        ChartConfig priceFontConfig = ChartConfig.builder()
                .setValues(ChartConfig.scale, 0.6667f)
                .setIntValues(1, ChartConfig.counter)
                .setEnabled(priceValueVisibility)
                .setVisible(true)
                .build();

        valueView.setText(MoneyFormatter.format(price, priceFontConfig));
    }

    private void setValueItemsStyle(@NonNull QuantifiedPaymentItem item) {
        int quantity = 0;

        if (item == null || item.getMainItem() == null || item.getMainItem().getType() == null) {
            // If item is present but its main item is null, the log reads "wrong store item !=
            // null, main item == null"; the views are left unchanged.
            AppLog.logErrorReport(TAG, "wrong store item " + ((item == null) ? "== null" : "!= null, main item " + ((item.getMainItem() == null) ? "== null" : "!= null")));
            return;
        }

        CharSequence description;
        Drawable picture;

        StoreItemEx storeItem = new StoreItemEx(item.getMainItem());

        // Types "cp" and "cm" get a country icon and a quantity-based description; every other
        // type gets an account icon and a credit amount.
        if ("cp".equals(storeItem.getType()) || "cm".equals(storeItem.getType())) {
            picture = CountryIcons.createIcon(getContext(), storeItem.getPackCountries(), AppResources.Dimen.deal_icon_size_transaction_detail);
            quantity += item.getMainQuantity();

            // With a main quantity of 3, the text becomes "3 x " plus the item description, with
            // only the "x" drawn in graphite.
            if (quantity > 1) {
                SpannableString delimiterMultiply = new SpannableString("x");
                ForegroundColorSpan graphiteColor = new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), AppResources.Color.graphite, getContext().getTheme()));
                delimiterMultiply.setSpan(graphiteColor, 0, delimiterMultiply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                description = TextUtils.concat(String.valueOf(quantity), " ", delimiterMultiply, " ", AppHelper.describeItem(storeItem.getStoreItem(), quantity));
            }

            else {
                description = AppHelper.describeItem(storeItem.getStoreItem(), quantity);
            }
        }

        else {
            // quantity stays 0 on this path, so the title change below never happens for these
            // items.
            picture = ViewUtils.getTintedIcon(getContext(), AppResources.DrawableIds.ic_account_24dp, AppResources.Color.jade);
            description = TextUtils.concat(MoneyFormatter.format(storeItem.getTotalPrice(), ChartConfig.builder().setVisible(true).setValues(ChartConfig.scale, 0.7f).enable().build()), " ", getResources().getString(AppResources.StringIds.credit).toLowerCase());
        }

        // Only a "cp" or "cm" item with a main quantity of exactly 1 gets the single-item title.
        if (quantity == 1) {
            optionTitleView.setText(AppResources.StringIds.item_);
        }

        valueIcon.setVisibility(View.VISIBLE);
        valueIcon.setImageDrawable(picture);

        valueView.setText(description);
    }

    public void setValueColor(@ColorRes int colorRes){
        valueView.setTextColor(ResourcesCompat.getColor(getResources(), colorRes, getContext().getTheme()));
    }

    public void setOptionIcon(Drawable drawable){
        optionIcon.setImageDrawable(drawable);
    }

    public void setOptionText(String text){
        optionTitleView.setText(text);
    }

    /**
     * Only the inner container changes, not this view itself.
     */
    public void setOptionVisibility(int visibilityFlag){
        container.setVisibility(visibilityFlag);
    }

    public enum ValueStyle {
        TOTAL_PRICE,
        ITEMS,
    }
}
