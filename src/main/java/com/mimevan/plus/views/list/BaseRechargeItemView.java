/*
 * Renders one selectable recharge amount. bind shows the credits, then a cost line for normal
 * items. For items that TopUpManager reports as free, it builds a country pack layout instead,
 * with days left, a struck-through old price, a badge and a country icon. setLayoutOptions sets
 * both the layout params and the highlighted flag that bind reads. It must run before bind on the
 * free path, which reads layoutOptions without a null check. A subclass assigns the child view
 * fields after inflation.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.android.common.views.utils.ColorResSpan;
import com.mimevan.android.common.views.utils.CountryIcons;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.recharge.RechargeSummaryFragment2;
import com.mimevan.plus.recharge.RechargeAmountFragment.ItemLayoutOptions;
import com.mimevan.plus.ui.MeasureUtils;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.views.CountryPackIconView;
import com.mimevan.plus.views.BadgeView;

/**
 * View for recharge item
 */
public class BaseRechargeItemView extends FrameLayout {

    private static final Class<?> selfClass = RechargeSummaryFragment2.class;
    protected ViewGroup valueContainer;
    protected ViewGroup totalCostContainer;
    protected TextView creditsView;
    protected TextView priceView;
    protected TextView freeLabel;
    /**
     * Holds the last item passed to bind. It stays null until bind receives a non-null item, and
     * getItem reports that case.
     */
    private QuantifiedPaymentItem item = null;
    private ItemLayoutOptions layoutOptions;

    public BaseRechargeItemView(Context context) {
        super(context);

        // Makes the row take touch events from construction on.
        enableClick();
    }

    private void enableClick() {
        setClickable(true);
    }

    public void bind(@NonNull final QuantifiedPaymentItem item) {
        if (item != null) {
            this.item = item;
            // Highlighted items use a different credits scale value from normal ones. When no
            // layout options are set, the normal value applies.
            final float creditsScale = layoutOptions != null && layoutOptions.isHighlighted() ? 2.25f : 3.125f;
            SpannableString credits = MoneyFormatter.format(item.getMainItem().getCredits(),
                ChartConfig.builder().setValues(creditsScale, ChartConfig.scale).build());
            creditsView.setText(credits);

            if (TopUpManager.isFree(item)) {
                bindCountryPack(item);
            } else {
                // The graphite colour sits on the label's own span, so the price that follows
                // keeps the formatting MoneyFormatter gives it.
                SpannableString cost = new SpannableString(PlusApplication.getInstance().getString(R.string.cost) + " ");
                cost.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.graphite)), 0, cost.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                final ChartConfig chartConfig = ChartConfig.builder().setIntValues(new int[]{1, ChartConfig.counter}).enable().build();
                SpannableString price = MoneyFormatter.format(item.getMainItem().getPrice(), chartConfig);
                priceView.setText(TextUtils.concat(cost, price));
            }
        } else {
            // The views keep whatever text they held before, and only an error report is logged.
            AppLog.logErrorReport(selfClass, "Bind failed, storeItem is null");
        }
    }

    private void bindCountryPack(@NonNull final QuantifiedPaymentItem item) {
        // Wraps the main item in StoreItemEx, whose expiry date and old price drive the text built
        // below.
        StoreItemEx storeItem = new StoreItemEx(item.getMainItem());
            /*
             * days left
             */
        SpannableString spannableDaysLeft = new SpannableString(getContext().getString(R.string.use_before));
        spannableDaysLeft.setSpan(new ColorResSpan(R.color.select_amount_deal_cost_use_before_color),
            0, spannableDaysLeft.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String expDate = ViewUtils.getDaysLeft(storeItem.getExpires());
        final SpannableString spannableTimeLeft = new SpannableString(expDate);
        spannableTimeLeft.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableTimeLeft.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableTimeLeft.setSpan(new ColorResSpan(R.color.select_amount_deal_cost_days_left_color),
            0, spannableTimeLeft.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString purestFree = new SpannableString(PlusApplication.getInstance().getString(R.string.free).toUpperCase());
        purestFree.setSpan(new StyleSpan(Typeface.BOLD), 0, purestFree.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            /*
             * currency symbol
             */

        SpannableString symbol;
        SpannableString price;

        String currencyCode;
        final CharSequence pricePart;
        // The old price part is built only when both the old price and its currency exist.
        // Otherwise the free label shows the word alone, followed by a space.
        if (storeItem.getOldPrice() != null && storeItem.getOldPrice().getCurrency() != null) {
            symbol = new SpannableString(storeItem.getOldPrice().getCurrency().getSymbol());
            symbol.setSpan(new StyleSpan(Typeface.BOLD), 0, symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             /*
             * old price, struck through
             */
            price = new SpannableString(MoneyFormatter.formatAmount(storeItem.getOldPrice()));
            price.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            price.setSpan(new StrikethroughSpan(), 0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            /*
             * currency code
             */
            if (storeItem.getOldPrice().getCurrency().getCode() != null) {
                currencyCode = storeItem.getOldPrice().getCurrency().getCode().toUpperCase();
            } else {
                currencyCode = "";
            }
            // Example: symbol "$", formatted amount "5.00" and code "usd" give "$5.00 USD" for
            // normal items and "$5.00" for highlighted ones. Only the amount is struck through.
            if (layoutOptions.isHighlighted()) {
                pricePart = TextUtils.concat(symbol, price, "");
            } else {
                pricePart = TextUtils.concat(symbol, price, TextUtils.concat(" ", currencyCode));
            }
        } else {
            pricePart = "";
        }

        // Highlighted items show only the bold days-left value. Other items put the use-before
        // label on the line above it.
        priceView.setText(TextUtils.concat(layoutOptions.isHighlighted() ? "" : TextUtils.concat(spannableDaysLeft, "\n"), spannableTimeLeft));
        freeLabel.setText(TextUtils.concat(purestFree, " ", pricePart));

        setBackground(R.drawable.recharge_product_color_country_pack);

             /* Add country pack badge */
        BadgeView badge = CountryPackIconView.create(getContext());
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_END exists only from API 17, so older devices align the badge to the right
        // edge instead.
        lParams.addRule(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_RIGHT);
        // The badge is sized for a highlighted or a normal row and added to the value container
        // with the alignment rule above.
        valueContainer.addView(badge.applyBadgeSize(layoutOptions.isHighlighted()), lParams);

        final Drawable iconDrawable = CountryIcons.loadIcon(getContext(),
            ViewUtils.getCountryCodes(item), R.dimen.deal_icon_size_select_amount);
        // The icon for the item's country codes is placed on priceView through the shared
        // ViewUtils helper.
        com.mimevan.android.common.views.utils.ViewUtils.setDrawable(priceView, iconDrawable);

        totalCostContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        freeLabel.setVisibility(VISIBLE);
    }

    /**
     * Primary items get zero width with weight 1, so primary rows in one horizontal LinearLayout
     * split its width equally. Other items fill the parent's width and take itemWidth as their
     * height.
     */
    public void setLayoutOptions(@NonNull ItemLayoutOptions options) {
        this.layoutOptions = options;
        LinearLayout.LayoutParams params;
        if (layoutOptions.isPrimary()) {
            params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutOptions.itemWidth);
        }
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For primary items, the spec from MeasureUtils.resolveMeasureSpec is passed as both width
        // and height, so both sides are measured under the same constraint. Other items measure
        // normally.
        if (layoutOptions != null && layoutOptions.isPrimary()) {
            final int suggestedSpecSize = MeasureUtils.resolveMeasureSpec(widthMeasureSpec, heightMeasureSpec);

            super.onMeasure(suggestedSpecSize, suggestedSpecSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Takes a resource id and applies it to the value container only, not to the row itself.
     */
    public void setBackground(int backgroundResId) {
        valueContainer.setBackgroundResource(backgroundResId);
    }

    /**
     * Getter for item that is bound to this view
     *
     * @return model item this view was bound to
     */
    public QuantifiedPaymentItem getItem() {
        // A null item is logged as an error report but still returned, so callers must handle
        // null.
        if (item == null) {
            AppLog.logErrorReport(selfClass, "getting null model item!");
        }
        return item;
    }
}
