/*
 * Shows the recharge products for one phone number as rows of coloured tiles and starts payment
 * for the tile the user taps. bindItems puts the contact name, or else the formatted number, from
 * the first item into the label and caps the item count at five. createItemViews then builds
 * horizontal rows from the layout table entry for that count and colours each tile by its overall
 * position. A tap marks one tile selected and launches the payment activity. Later taps start
 * nothing until onResume clears the selection.
 */
package com.mimevan.plus.recharge;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.PaymentActivity_;
import com.mimevan.plus.activities.PaymentBaseActivity;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.screens.TitledFragment;
import com.mimevan.plus.views.list.BaseRechargeItemView;
import com.mimevan.plus.views.list.RechargeItemView;

import java.util.ArrayList;

public class RechargeAmountFragment extends TitledFragment implements View.OnClickListener {

    private static final Class<?> logTag = RechargeAmountFragment.class;

    protected ArrayList<QuantifiedPaymentItem> items;

    protected TextView amountLabel;
    protected LinearLayout rowsContainer;
    private BaseRechargeItemView[] itemViews;
    private BaseRechargeItemView selectedView;

    /**
     * Per-tile layout flags read by the item view; each instance also computes itemWidth from the
     * current screen metrics when it is constructed.
     */
    public static class ItemLayoutOptions {

        /**
         * Half of the screen width left after padding on both sides. For example, 1080 px wide
         * with 20 px padding gives (1080 - 40) / 2 = 520 px.
         */
        public final int itemWidth = (PlusApplication.getAppContext().getResources().getDisplayMetrics().widthPixels -
                PlusApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.select_amount_item_padding) * 2) / 2;
        private boolean primary = true;
        private boolean highlighted = false;


        public ItemLayoutOptions(boolean _primary, boolean _highlighted) {
            highlighted = _highlighted;
            primary = _primary;
        }

        public boolean isPrimary() {
            return primary;
        }

        public boolean isHighlighted() {
            return highlighted;
        }
    }

    // row layouts, indexed by the number of items
    private final ItemLayoutOptions[][][] layoutOptions = new ItemLayoutOptions[][][]  {
            new ItemLayoutOptions[][]{}, //PlaceHolder
            new ItemLayoutOptions[][]{
                    {
                            new ItemLayoutOptions(false, false)
                    }
            },

            new ItemLayoutOptions[][]{
                    {
                            new ItemLayoutOptions(true, false),
                            new ItemLayoutOptions(true, false)
                    }
            },

            new ItemLayoutOptions[][]{
                    {
                            new ItemLayoutOptions(true, false),
                            new ItemLayoutOptions(true, false)
                    },
                    {
                            new ItemLayoutOptions(false, false),
                    }
            },

            new ItemLayoutOptions[][]{
                    {
                            new ItemLayoutOptions(true, false),
                            new ItemLayoutOptions(true, false),
                    },
                    {
                            new ItemLayoutOptions(true, false),
                            new ItemLayoutOptions(true, false),
                    }
            },

            new ItemLayoutOptions[][]{
                    {
                            new ItemLayoutOptions(true, true),
                            new ItemLayoutOptions(true, true),
                            new ItemLayoutOptions(true, true),
                    },
                    {
                            new ItemLayoutOptions(true, false),
                            new ItemLayoutOptions(true, false),
                    }
            }
    };


    /**
     * Indexed by a tile's overall position, not its row, so five colours cover the largest layout,
     * which holds five tiles.
     */
    private final int[] productColors = {
            R.drawable.recharge_product_color_1,
            R.drawable.recharge_product_color_2,
            R.drawable.recharge_product_color_3,
            R.drawable.recharge_product_color_4,
            R.drawable.recharge_product_color_5,
    };

    @Override
    public void onResume() {
        super.onResume();
        getCommonActivity().setColoredTitle(getString(R.string.recharge), getResources().getColor(R.color.aquamarine));

        // Clearing the selection on return from payment lets onClick accept a new tap, since it
        // ignores taps while a tile is selected.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
    }

    protected void bindItems() {
        // Five is both the largest entry in the layout table and the number of product colours.
        final int MAX_VIEWS = 5;
        int viewsCount;
        // The first item carries the phone number and contact name used for the label; all items
        // share the same ones.
        QuantifiedPaymentItem contact = items.get(0);
        if (contact != null) {
            // prefer the contact name over the raw number
            if (contact.getDetailsImtuMsisdnContact() != null) {
                amountLabel.setText(contact.getDetailsImtuMsisdnContact());
            } else {
                amountLabel.setText(PlusApplication.getPhoneNumberFormatter().format(contact.getDetailsImtuMsisdn()));
            }
        } else {
            AppLog.logErrorReport(logTag, "Contact argument is null!!");
        }

        // With 7 items, viewsCount becomes 5, so only items 0 to 4 are shown and bound.
        viewsCount = items.size();
        if (viewsCount > MAX_VIEWS) {
            AppLog.logErrorReport(logTag, "items argument: got more then 5 item, ignore overflow");
            viewsCount = MAX_VIEWS;
        }

        createItemViews(viewsCount);

        for (int i = 0; i < viewsCount; i++) {
            itemViews[i].bind(items.get(i));
        }
    }

    private void createItemViews(int viewsCount) {
        itemViews = new BaseRechargeItemView[viewsCount];
        // layoutOptions[viewsCount] is looked up directly below, so viewsCount must be a valid
        // index into the table.
        if (viewsCount > layoutOptions.length) {
            AppLog.logErrorReport(logTag, "viewsCount is too large, there no LayoutOptions to construct all of them, ignore overflow");
            viewsCount = layoutOptions.length;
        }

        int itemPosition = 0;
        // For 3 items, entry 3 has two rows: the first row gets positions 0 and 1 with colours 1
        // and 2, the second gets position 2 with colour 3.
        for (int rawIndex = 0; rawIndex < layoutOptions[viewsCount].length; rawIndex++) {
            LinearLayout rowContainer = new LinearLayout(this.getActivity());
            rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            for(int productIndex = 0; productIndex < layoutOptions[viewsCount][rawIndex].length; productIndex++) {
                BaseRechargeItemView item = RechargeItemView.create(this.getActivity());
                item.setLayoutOptions(layoutOptions[viewsCount][rawIndex][productIndex]);
                item.setOnClickListener(this);
                item.setBackground(productColors[itemPosition]);
                // itemPosition runs across rows, so itemViews lines up with items and bindItems
                // can bind item i to itemViews[i].
                itemViews[itemPosition] = item;
                rowContainer.addView(item);
                itemPosition += 1;
            }
            // Each row is added only after all its tiles, keeping rows in table order, top to
            // bottom.
            rowsContainer.addView(rowContainer);
        }
    }

    @Override
    public synchronized void onClick(@NonNull View view) {
        // Only the first tap while nothing is selected starts payment; the selected tile stays
        // marked until onResume clears it.
        if(selectedView == null && view instanceof BaseRechargeItemView) {
        	view.setSelected(true);
            selectedView = (BaseRechargeItemView)view;
            QuantifiedPaymentItem item = selectedView.getItem();
            PaymentBaseActivity.startWithItem(getContext(), PaymentActivity_.builder(getContext()).get(), item, getScreenName());
        }
    	// The event is sent on every click, including those the selection check ignores.
    	TrackerHolder.getTracker2().trackEvent(getScreenName(), "product_selected");
    }
    
    @NonNull
    @Override
    protected String getScreenName() {
        return "recharge.product";
    }
}
