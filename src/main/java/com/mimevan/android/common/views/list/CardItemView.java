/*
 * Shows one saved credit card as a checkable list row. accept() keeps the list holder in card and
 * passes its value to bindCard(), which records the card id and sets the icon and text of
 * cardNumberView from CreditCardInfo. cardNumberView must be non-null before accept() runs, since
 * bindCard() dereferences it.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.model.CreditCardInfo;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.CheckableFrameLayout;

public class CardItemView extends CheckableFrameLayout implements ItemConsumer<ListItemHolder<SavedCreditCardEx>> {
    protected TextView cardNumberView;
    /**
     * Holder from the last accept() call; subclasses such as RemovableCardView read it back and
     * cast it to reach the item's listener.
     */
    protected ListItemHolder<SavedCreditCardEx> card;
    /**
     * Id of the last bound card; it stays unchanged when bindCard() receives null.
     */
    protected String cardId;

    public CardItemView(Context context) {
        super(context);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void applyTextStyle() {
        // Puts the checked-mark icon, tinted jade, on the card number view; nothing in this class
        // calls it.
        ViewUtils.applyIcon(cardNumberView, AppResources.DrawableIds.chech_checked, AppResources.Color.jade);
    }

    public void bindCard(@NonNull SavedCreditCardEx card) {
        // A null card is skipped silently, so the row keeps the previous id, icon and text.
        if (card != null) {
            cardId = card.getId();
            CreditCardInfo cardInfo = CreditCardInfo.fromCard(card.getCard());
            int resId = cardInfo.getIconRes();
            ViewUtils.setIcon(cardNumberView, resId, 0);
            cardNumberView.setText(AppHelper.localize(cardInfo.getOpaqueString()));
        }
    }

    @Override
    public void accept(ListItemHolder<SavedCreditCardEx> item) {
        // The holder is stored before binding so that it and cardId describe the same item.
        card = item;
        bindCard(item.getValue());
    }
}
