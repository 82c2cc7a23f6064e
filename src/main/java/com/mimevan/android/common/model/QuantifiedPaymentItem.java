/*
 * Payment item with an extra count that travels with it through a Parcel. mergeCounts rebuilds a
 * list of these from fresh payment items. Each count is taken from the entry at the same index in
 * an earlier quantified list.
 */
package com.mimevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.api.Payment2Item;
import com.mimevan.api.StoreItemEntry;

import java.util.ArrayList;
import java.util.List;

public class QuantifiedPaymentItem extends Payment2Item {

    public static final Parcelable.Creator<QuantifiedPaymentItem> CREATOR = new Parcelable.Creator<QuantifiedPaymentItem>() {
        public QuantifiedPaymentItem createFromParcel(Parcel source) {
            return new QuantifiedPaymentItem(source);
        }

        public QuantifiedPaymentItem[] newArray(int size) {
            return new QuantifiedPaymentItem[size];
        }
    };

    /**
     * Kept apart from the main quantity passed to the superclass. It stays 0 unless the quantity
     * constructor or setCount sets it.
     */
    private int count;

    /**
     * Copies every detail of the source except its count. The new item's count is 0, even if other
     * is itself a QuantifiedPaymentItem.
     */
    public QuantifiedPaymentItem(Payment2Item other) {
        super(other.getMainQuantity(),
                other.getMainItem(),
                other.getDetailsImtuRef(),
                other.getDetailsImtuMsisdn(),
                other.getDetailsImtuMsisdnContact(),
                other.getDetailsCreditsAutoRecharge(),
                other.getDetailsCreditsBonus(),
                other.getDetailsNymcardImtuRef(),
                other.getDetailsNymcardImtuMsisdn(),
                other.getDetailsNymcardImtuMsisdnFirstName(),
                other.getDetailsNymcardImtuMsisdnLastName(),
                other.getDetailsNymcardImtuMsisdnDob(),
                other.getDetailsNymcardImtuMsisdnAddress(),
                other.getDetailsNymcardImtuMsisdnCity(),
                other.getDetailsNymcardImtuMsisdnPostalCode(),
                other.getDetailsNymcardCreditCard());
    }

    public QuantifiedPaymentItem(Payment2Item other, int quantity) {
        this(other);
        this.count = quantity;
    }

    public QuantifiedPaymentItem(int quantity, StoreItemEntry mainItem) {
        super(quantity, mainItem);
    }

    /**
     * Reads the superclass fields first and count last, matching writeToParcel.
     */
    protected QuantifiedPaymentItem(Parcel in) {
        super(in);

        this.count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Pairs entries by index. The result is empty if either list is null or the sizes differ.
     * Positions where either entry is null are skipped, so the result can be shorter. For example,
     * payments [A, B] with quantified [x with count 2, null] give one item: A with count 2.
     */
    @NonNull
    public static ArrayList<QuantifiedPaymentItem> mergeCounts(@Nullable List<QuantifiedPaymentItem> quantified,
                                                               @Nullable List<Payment2Item> payments) {
        ArrayList<QuantifiedPaymentItem> result = new ArrayList<>();

        if (payments != null && quantified != null && quantified.size() == payments.size()) {
            for (int i = 0; i < payments.size(); i++) {
                Payment2Item payment = payments.get(i);
                QuantifiedPaymentItem quantifiedItem = quantified.get(i);

                if (payment != null && quantifiedItem != null) {
                    result.add(new QuantifiedPaymentItem(payment, quantifiedItem.getCount()));
                }
            }
        }

        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(count);
    }
}
