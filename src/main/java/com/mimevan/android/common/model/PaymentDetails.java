/*
 * Parcelable summary of a Payment2 for display: status style, status message, reference, first
 * store item, payment method and an optional note. The public constructor fills these from the
 * payment and sets valid only when the payment, its status and a non-empty item list are all
 * present. Otherwise it files an error report and returns, leaving the fields at their defaults.
 * Quantified items are attached separately through setQuantifiedItems. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.mimevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2Item;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetails implements Parcelable {

    /**
     * The class object itself is passed with each error report from the constructor.
     */
    private static final Class<?> TAG = PaymentDetails.class;

    public static final Parcelable.Creator<PaymentDetails> CREATOR = new Parcelable.Creator<PaymentDetails>() {
        public PaymentDetails createFromParcel(Parcel source) {
            return new PaymentDetails(source);
        }

        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };

    /**
     * These defaults remain when the constructor returns early: empty status message and
     * reference, and valid false.
     */
    private String statusMessage = "";

    private String ref = "";

    private boolean valid = false;

    private String note;

    private LoadResult method;

    private PaymentStatusStyle status;

    private StoreItemEx item;

    private Payment2 payment;

    private ArrayList<QuantifiedPaymentItem> quantifiedItems;

    private int flags;

    private String extra;

    private TransactionType extraType;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new list is created before
     * readTypedList, so a restored object never returns null from getQuantifiedItems.
     */
    protected PaymentDetails(Parcel in) {
        this.note = in.readString();
        this.method = (LoadResult) in.readSerializable();
        this.status = (PaymentStatusStyle) in.readSerializable();

        this.statusMessage = in.readString();
        this.ref = in.readString();
        this.extra = in.readString();
        this.extraType = (TransactionType) in.readSerializable();
        this.item = in.readParcelable(StoreItemEx.class.getClassLoader());
        this.payment = in.readParcelable(Payment2.class.getClassLoader());

        this.quantifiedItems = new ArrayList<QuantifiedPaymentItem>();
        in.readTypedList(quantifiedItems, QuantifiedPaymentItem.CREATOR);

        this.flags = in.readInt();
    }

    public PaymentDetails(@Nullable Payment2 paymentItem,
                          @NonNull LoadResult method,
                          @Nullable String note) {
        // On this early return, method, status, item and note stay null even though a method was
        // passed in.
        if (paymentItem == null || paymentItem.getStatus() == null) {
            AppLog.logErrorReport(TAG, "Wrong input parameters:\n "
                    + ((paymentItem == null)
                    ? "paymentItem == null"
                    : "paymentItem != null"));
            return;
        }

        // Stored before the item check, so getPayment returns the payment even when the item list
        // is empty and isValid is false.
        this.payment = paymentItem;

        List<Payment2Item> items = paymentItem.getItems();

        if (items == null || items.isEmpty()) {
            AppLog.logErrorReport(TAG, "Wrong input parameters:\n " +
                    ((items == null)
                            ? "items == null"
                            : "items.isEmpty = " + items.isEmpty()));

            return;
        }

        // Only the first item is used; StoreItemEx wraps its main store item.
        Payment2Item item = items.get(0);

        this.method = method;
        this.status = PaymentStatusStyle.fromStatus(paymentItem.getStatus());
        this.statusMessage = paymentItem.getStatusMessage();
        this.ref = paymentItem.getRef();
        this.item = new StoreItemEx(item.getMainItem());
        this.note = note;

        this.valid = true;
    }

    public ArrayList<QuantifiedPaymentItem> getQuantifiedItems() {
        return quantifiedItems;
    }

    public void setQuantifiedItems(ArrayList<QuantifiedPaymentItem> quantifiedItems) {
        this.quantifiedItems = quantifiedItems;
    }

    public Payment2 getPayment() {
        return payment;
    }

    public boolean isValid() {
        return valid;
    }

    public LoadResult getMethod() {
        return method;
    }

    public void setMethod(LoadResult method) {
        this.method = method;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public PaymentStatusStyle getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getRef() {
        return ref;
    }

    public String getNote() {
        return note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.note);
        dest.writeSerializable(this.method);
        dest.writeSerializable(this.status);
        dest.writeString(this.statusMessage);
        dest.writeString(this.ref);
        dest.writeString(this.extra);
        dest.writeSerializable(this.extraType);
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.payment, flags);
        dest.writeTypedList(this.quantifiedItems);
        // Writes the field flags, not the parameter; the parameter is only passed on to the nested
        // parcelables above.
        dest.writeInt(this.flags);
    }
}
