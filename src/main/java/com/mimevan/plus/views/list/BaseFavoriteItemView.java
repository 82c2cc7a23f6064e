/*
 * Shows a saved recharge favourite. bind fills the name, a tinted avatar and the credit amount
 * from a RechargeItem, then looks up the matching phone contact on a background thread. The lookup
 * result is posted back to the view, and updateContact applies it only if the view still holds the
 * same position. This keeps a recycled row from showing a stale contact. A subclass assigns the
 * child view fields after inflation, and they must be set before bind.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.managers.ContactsHelper;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.views.AvatarView;

public class BaseFavoriteItemView extends FrameLayout {
    private static final Class<?> selfClass = BaseFavoriteItemView.class;
    /**
     * Loaded once when the class initialises, so the application instance must exist before any
     * favourite view class is used.
     */
    private static int[] rechargeColors = PlusApplication.getInstance().getResources().getIntArray(R.array.recharge_products_colors);

    protected TextView creditsView;
    protected TextView nameView;
    protected AvatarView avatarView;
    protected LinearLayout amountContainer;
    private int position;

    public BaseFavoriteItemView(Context context) {
        super(context);
    }

    private RechargeItem entry;

    public void bind(@NonNull final RechargeItem entry, int position) {
        this.entry = entry;
        if (entry != null) {
            StoreItemEntry amount = entry.getItem();
            final String msisdn = ViewUtils.formatPhoneNumber(entry.getMsisdn());
            String name = entry.getMsisdnContact();

            this.position = position;
            // Each bind starts its own thread, which keeps the contact search off the UI thread.
            // The result comes back through post.
            new Thread(new Runnable() {
                // Captured when the runnable is built, which is after position was assigned above.
                // Example: if the view is rebound from position 3 to 8 before the lookup finishes,
                // updateContact drops the result tagged 3.
                private int capturedPosition = BaseFavoriteItemView.this.position;
                @Override
                public void run() {
                    ContactInfo contactInfo = ContactsHelper.getInstance().findContactByNumber(msisdn);
                    if (contactInfo != null) {
                        final String uri = contactInfo.getImageUri();
                        final String contactName = contactInfo.getName();
                        BaseFavoriteItemView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                updateContact(uri, contactName, capturedPosition);
                            }
                        });
                    }
                }
            }).start();

            nameView.setText(TextUtils.isEmpty(name) ? PlusApplication.getLocaleHelper().wrapUnicode(msisdn) : name);
            avatarView.bindContact(name, null, true);
            final int color;
            int position1 = entry.getPosition();
            // Positions out of range fall back to the first colour. With five colours, position 7
            // or -1 uses index 0, while position 2 uses index 2.
            if (position1 < 0 || position1 >= rechargeColors.length){
                color = rechargeColors[0];
            } else {
                color = rechargeColors[position1];
            }
            amountContainer.setBackgroundColor(color);
            ColorDrawable foregroundDrawable = new ColorDrawable(color);
            // Alpha 102 on the 0 to 255 scale tints the avatar with the same colour while leaving
            // the avatar partly visible.
            foregroundDrawable.setAlpha(102);
            avatarView.setForeground(foregroundDrawable);

            if (amount != null) {
                ChartConfig chartConfig = ChartConfig.builder().setValues(2f, ChartConfig.scale).build();
                creditsView.setText(MoneyFormatter.format(amount.getCredits(), chartConfig));
            }
        }
    }

    protected void updateContact(@Nullable final String uri, @Nullable final String name, int position) {
        if (this.position == position) {
            avatarView.bindContact(name, uri, true);
            nameView.setText(name);
        }
    }

    /**
     * Broadcasts the bound entry for a details screen. Before any bind, entry is null and the
     * extra carries null.
     */
    protected void openDetails() {
        Intent intent = new Intent("com.mimevan.common.action.FAVORITE_DETAILS");
        intent.putExtra("extra.TOPUP_ITEM", entry);
        BaseBroadcastReceiver.sendBroadcast(intent);
    }
}
