/*
 * Wraps a TopUp record for lists and adds a list position, a display label, a key built from the
 * store item id and the msisdn, and a TopUpOutcome that is recomputed on every setStatus call.
 * Both constructors fill the TopUp fields first and only then build the key, because buildKey
 * reads getItem() and getMsisdn(). Items can be sorted newest first by their modified date. The
 * position can be carried inside the status message through encodePosition and decodePosition. The
 * label travels through a Parcel after the parent's fields, but the position does not.
 */
package com.mimevan.plus.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.api.TopUp;
import com.mimevan.plus.model.TopUpOutcome;
import com.mimevan.plus.ui.ViewUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RechargeItem extends TopUp implements Comparable<Object> {
    private static final Class<?> LOG_TAG = RechargeItem.class;
    /**
     * Marker placed between the encoded position character and the original status message;
     * decodePosition looks for it at index 1.
     */
    private static String SEPARATOR = "#$*";
    private String key;
    private int position;
    private String label;

    /**
     * Copies the source item's fields through the setters, so the overridden setStatus also fills
     * mStatusInfo before the key is built.
     */
    public RechargeItem(@NonNull TopUp item, int position) {
        super(item.getMsisdn(), item.getMsisdnContact());
        setRef(item.getRef());
        setPaymentRef(item.getPaymentRef());
        setItem(item.getItem());
        setStatus(item.getStatus());
        setStatusMessage(item.getStatusMessage());
        setCreated(item.getCreated());
        setModified(item.getModified());
        key = buildKey();
        this.position = position;
    }

    public RechargeItem(@NonNull TopUp item) {
        this(item, -1);
    }

    /**
     * Reads the parent's fields first and then the label, in the same order writeToParcel writes
     * them; position is not in the parcel and stays 0.
     */
    protected RechargeItem(Parcel in) {
        super(in);
        key = buildKey();
        label = in.readString();
    }

    /**
     * The key is the store item id, or 0 when there is no item, followed directly by
     * ViewUtils.digitsOnly of the msisdn; for id 12 and a result of "5550100" the key is
     * "125550100".
     */
    private String buildKey() {
        return String.valueOf(getItem() != null ? getItem().getId() : 0).concat("" + ViewUtils.digitsOnly(getMsisdn()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
    }

    /**
     * Only assigned in setStatus, from the status passed there.
     */
    private TopUpOutcome mStatusInfo;

    @Override
    public void setStatus(Status status) {
        super.setStatus(status);
        mStatusInfo = TopUpOutcome.fromTopUpStatus(status);
    }

    public TopUpOutcome getStatusInfo() {
        return mStatusInfo;
    }

    public String getUniqueKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public RechargeItem setLabel(String label) {
        this.label = label;
        return this;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return compareByModified((RechargeItem) o);
    }

    public int compareByModified(@NonNull RechargeItem item) {
        // Returns 0 when the other item or either modified date is null, so such items count as
        // equal; otherwise the dates compare in ascending order.
        return (item == null || item.getModified() == null || getModified() == null) ? 0 : getModified().compareTo(item.getModified());
    }

    public static List<RechargeItem> sortByModified(List<RechargeItem> items) {
        // Sorts the given list in place and returns that same list. The comparator asks right to
        // compare itself against left, which reverses the order, so an item modified later comes
        // first. Null entries compare as equal.
        Collections.sort(items, new Comparator<Object>() {
            @Override
            public int compare(Object left, Object right) {
                return compareItems((RechargeItem) left, (RechargeItem) right);
            }

            public int compareItems(RechargeItem left, RechargeItem right) {
                return (left == null || right == null) ? 0 : right.compareByModified(left);
            }
        });
        return items;
    }

    // Prefixes the status message with the position as a single character followed by the separator
    public void encodePosition() {
        String statusMessage = getStatusMessage();
        // The position is cast to one char, so only values 0 to 65535 survive a round trip.
        // Position 5 with message "ok" becomes char 5, then "#$*", then "ok"; a null message gives
        // an empty tail.
        setStatusMessage("".concat(Character.toString((char) position)).concat(SEPARATOR).concat(statusMessage == null ? "" : statusMessage));
    }

    // Restores the position stored by encodePosition() and strips it from the status message
    public RechargeItem decodePosition() {
        String statusMessage = getStatusMessage();
        // Decodes only when the separator starts at index 1, that is, after exactly one position
        // character; any other message is left as it is.
        if (!TextUtils.isEmpty(statusMessage) && statusMessage.indexOf(SEPARATOR) == 1) {
            try {
                // Drops the position character and the three separator characters: char 5 +
                // "#$*ok" keeps "ok" and sets position to 5.
                setStatusMessage(statusMessage.substring(SEPARATOR.length() + 1));
                position = statusMessage.charAt(0);
            } catch (Exception e) {
                AppLog.logErrorReport(LOG_TAG, "failed to rejectProductPosition(), statusMessage = |" + statusMessage + "|");
            }
        }
        return this;
    }

    public static QuantifiedPaymentItem buildDetails(TopUp item, int taxesForRegion) {
        // Built with 1 and the store item; the count is then overwritten with taxesForRegion, and
        // the ref, msisdn and contact are copied into the details fields.
        QuantifiedPaymentItem quantifiedPaymentItem = new QuantifiedPaymentItem(1, item.getItem());
        quantifiedPaymentItem.setCount(taxesForRegion);
        quantifiedPaymentItem.setDetailsImtuRef(item.getRef());
        quantifiedPaymentItem.setDetailsImtuMsisdn(item.getMsisdn());
        quantifiedPaymentItem.setDetailsImtuMsisdnContact(item.getMsisdnContact());
        return quantifiedPaymentItem;
    }

    public String statusText() {
        // Starts as "pending", which is also what a null or unrecognised status returns after an
        // error report.
        String text = "pending";
        Status status = getStatus();
        if (status != null) {
            switch (status) {
                case kAuthorized:
                    text = "authorized";
                    break;
                case kRefused:
                    text = "refused";
                    break;
                case kError:
                    text = "error";
                    break;
                case kPending:
                    text = "pending";
                    break;
                default:
                    AppLog.logErrorReport(LOG_TAG, "unknown status = " + status);
                    break;
            }
        } else {
            AppLog.logErrorReport(LOG_TAG, "status is null");
        }
        return text;
    }

    /**
     * Required by Parcelable; items are rebuilt through the Parcel constructor, so the key is
     * recomputed and position is 0.
     */
    public static final Parcelable.Creator<RechargeItem> CREATOR = new Parcelable.Creator<RechargeItem>() {
        @Override public RechargeItem createFromParcel(Parcel in) {
            return new RechargeItem(in);
        }

        @Override public RechargeItem[] newArray(int size) {
            return new RechargeItem[size];
        }
    };
}
