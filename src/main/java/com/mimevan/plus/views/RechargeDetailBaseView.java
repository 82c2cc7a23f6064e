/*
 * Shows the details of one recharge and lets the user start the same recharge again. bindItem
 * fills the name, number, avatar, date, amount and cost from a RechargeItem. It looks up a
 * matching contact to supply a missing name and the photo, and then shows the status block that
 * matches the item's outcome. It also keeps the number, contact name and store item id, which
 * setupEditPreview later passes to RechargeAgainFragment.initiateRechargeAgain. The hosting popup
 * is handed over through setPopupWindow so it can be dismissed once a recharge is started.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.widgets.TransactionDetailView;
import com.mimevan.android.common.widgets.popup.DimPopupWindow;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.plus.R;
import com.mimevan.plus.activity.recharge.RechargeAgainFragment;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.managers.ContactsHelper;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.widgets.DealStoreItemView;

import java.text.SimpleDateFormat;

public class RechargeDetailBaseView extends LinearLayout implements DimPopupWindow.PopupWindowHost {
    private static final Class<?> LOG_TAG = RechargeDetailBaseView.class;

    protected AvatarView avatarView;
    protected TextView nameView;
    protected TextView numberView;
    protected TextView amountView;
    protected DealStoreItemView costDetailView;
    protected TransactionDetailView dateView;

    protected LinearLayout successfulRootView;
    protected TextView successfulReferenceView;

    protected LinearLayout pendingRootView;
    protected ImageView statusIconView;
    protected TextView pendingMessageView;
    protected TextView pendingReferenceView;

    /**
     * Captured by bindItem and read by setupEditPreview; a recharge can start again only when
     * msisdn is non-empty and storeItemId is set.
     */
    private String contactName;
    private String msisdn;
    private Integer storeItemId;

    private PopupWindow popupWindow;

    public RechargeDetailBaseView(Context context) {
        super(context);
        initPlaceholder();
    }

    /**
     * Sends the screen tracking event each time a view is constructed.
     */
    private void initPlaceholder() {
        TrackerHolder.getTracker().trackEvent(new String[]{"activity.history.details"});
    }

    public void bindItem(@NonNull RechargeItem model) {
        // A null model only reports an error and leaves every view as it was.
        if (model == null) {
            AppLog.logErrorReport(LOG_TAG, "Can't correct bind the view, model item is null");
            return;
        }
        contactName = model.getMsisdnContact();
        msisdn = ViewUtils.formatPhoneNumber(model.getMsisdn());
        String imageUri = null;
        // The contact lookup uses the already formatted number.
        ContactInfo contactInfo = ContactsHelper.getInstance().findContactByNumber(msisdn);
        if (contactInfo != null) {
            // A name stored on the item wins; the contact supplies a name only when the item has
            // none, but the photo URI always comes from the contact.
            contactName = contactName != null ? contactName : contactInfo.getName();
            imageUri = contactInfo.getImageUri();
        }

        // An empty or null name hides the name row instead of showing a blank line.
        if (TextUtils.isEmpty(contactName)) {
            nameView.setVisibility(GONE);
        } else {
            nameView.setVisibility(VISIBLE);
            nameView.setText(contactName);
        }

        numberView.setText(ViewUtils.formatPhoneNumber(msisdn));
        avatarView.bind(contactName, imageUri);
        // Date pattern comes from resources and the locale from the application; the item's
        // modified date must be non-null to be formatted.
        SimpleDateFormat modifiedFormat = new SimpleDateFormat(getContext().getString(R.string.date_format2),
                PlusApplication.getLocaleHelper().getAppLocale());
        dateView.setValue(modifiedFormat.format(model.getModified()));

        // Without a store item the amount and cost views are left unset and storeItemId is not
        // assigned.
        if (model.getItem() != null) {
            StoreItemEntry topUpItem = model.getItem();
            storeItemId = topUpItem.getId();

            // Formats the store item's credits for display, using a ChartConfig whose scale value
            // is .444.
            amountView.setText(MoneyFormatter.format(topUpItem.getCredits(),
                    ChartConfig.builder().setValues(ChartConfig.scale, .444f).build()));
            // Cost row is a single-quantity payment item that carries the formatted number in its
            // details.
            QuantifiedPaymentItem quantifiedPaymentItem = new QuantifiedPaymentItem(new Payment2Item(1, topUpItem));
            quantifiedPaymentItem.setDetailsImtuMsisdn(msisdn);
            costDetailView.setValue(quantifiedPaymentItem);
        } else {
            AppLog.logErrorReport(LOG_TAG, "Store item related to TopUp item is null");
        }

        bindStatus(model);
    }

    private void bindStatus(@NonNull RechargeItem model) {
        // A null outcome shows no status block. Each case only turns its own block visible; the
        // other keeps whatever visibility it already has.
        if (model.getStatusInfo() != null) {
            switch (model.getStatusInfo()) {
                case SUCCESSFUL:
                    successfulRootView.setVisibility(VISIBLE);
                    successfulReferenceView.setText(buildReferenceText(model.getRef()));
                    break;
                case PENDING: {
                    pendingRootView.setVisibility(VISIBLE);
                    statusIconView.setImageResource(R.drawable.ic_pending_18dp);
                    pendingReferenceView.setText(buildReferenceText(model.getRef()));
                    String pendingString = getContext().getString(R.string.recharge_details_msg_pending);

                    // The whole pending message is colored.
                    SpannableString spannableString = new SpannableString(pendingString);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jade_likely)), 0,
                            pendingString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    pendingMessageView.setText(spannableString);
                    break;
                }
                case DECLINED: {
                    pendingRootView.setVisibility(VISIBLE);
                    statusIconView.setImageResource(R.drawable.ic_error_18dp);
                    pendingReferenceView.setText(buildReferenceText(model.getRef()));
                    String staticMsg = getContext().getString(R.string.recharge_details_msg_declined_part1);
                    // The declined message is a fixed first part followed by the item's status
                    // message, or by a fixed second part when that message is empty.
                    String providedMsg = TextUtils.isEmpty(model.getStatusMessage())
                            ? getContext().getString(R.string.recharge_details_msg_declined_part2)
                            : model.getStatusMessage();
                    SpannableString spannableString = new SpannableString(staticMsg + providedMsg);
                    // Only the fixed first part is colored: with a 10-character first part the
                    // span covers indices 0 to 10.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coral)), 0,
                            staticMsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    pendingMessageView.setText(spannableString);
                    break;
                }

            }
        }
    }

    @NonNull
    private CharSequence buildReferenceText(@NonNull String reference) {
        String referenceStatic = getContext().getString(R.string.reference_with_colon);
        SpannableString spannableString;
        if (!TextUtils.isEmpty(reference)) {
            spannableString = new SpannableString(referenceStatic + reference);
            spannableString.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.coal)),
                    spannableString.length() - reference.length(), spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(referenceStatic);
        }
        return spannableString;
    }

    protected void setupEditPreview() {
        // Needs a prior bindItem that found a store item. On success the popup is dismissed;
        // otherwise an error with both values is reported. The click is tracked in both cases.
        if (!TextUtils.isEmpty(msisdn) && storeItemId != null) {
            RechargeAgainFragment.initiateRechargeAgain(msisdn, contactName, storeItemId);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else {
            AppLog.logErrorReport(LOG_TAG, "Failed to Recharge again, wrong data: number = " + msisdn + ", storeItemId = " + storeItemId);
        }
        TrackerHolder.getTracker().trackEvent("activity.history.details", "recharge_btn_clicked");
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
