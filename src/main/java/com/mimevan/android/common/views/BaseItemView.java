/*
 * Provides a checkable base for store item views. setItem stores a StoreItemEx and hands it to the
 * subclass's bindItem. setEnabled also dims the view. bindCreditCost shows the item's price with a
 * VAT-inclusive label in creditCostView, which the subclass must assign.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.model.Amount;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.widgets.CheckableFrameLayout;

public abstract class BaseItemView extends CheckableFrameLayout {
    public BaseItemView(Context context) {
        super(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected StoreItemEx item;

    protected TextView creditCostView;

    abstract protected void bindItem(StoreItemEx item);

    public StoreItemEx getStoreItem() {
        return item;
    }

    /**
     * The untyped getter and setter let generic callers work without knowing the item type.
     */
    public Object getItem() {
        return getStoreItem();
    }

    /**
     * The cast throws ClassCastException for anything that is not a StoreItemEx, while null passes
     * through to bindItem.
     */
    public void setItem(Object item) {
        setItem((StoreItemEx)item);
    }

    public void setItem(StoreItemEx item) {
        // The item is stored before bindItem runs, so the binding code can already read
        // getStoreItem.
        this.item = item;
        bindItem(item);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // An enabled view is fully opaque and a disabled one is drawn at 0.4 alpha.
        ViewCompat.setAlpha(this, enabled ? 1.0f : 0.4f);
    }

    protected void bindCreditCost(@NonNull StoreItemEx item) {
        final Amount vat = item.getVat();
        final Amount inAppPrice = item.getPrice();

        // A null VAT leaves the view's visibility as it was. A positive VAT value shows the
        // formatted price followed by the VAT label. A value of zero or less hides the view.
        if (vat != null) {
            if (vat.getValue() > 0) {
                String inAppPriceText = MoneyFormatter.format(inAppPrice, "%s%s");

                creditCostView.setText(TextUtils.concat(inAppPriceText, " ",
                        getResources().getString(AppResources.StringIds.pm_credit_cost_inc_vat)));
                creditCostView.setVisibility(View.VISIBLE);
            } else {
                creditCostView.setVisibility(View.GONE);
            }
        }
    }
}
