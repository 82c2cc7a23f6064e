/*
 * Holds a set of limits and a fee as a plain value object: five Money amounts, two int month
 * counts and a float transfer fee. Values arrive through the eight-argument constructor, through
 * the setters, or through the Parcel constructor that CREATOR calls. writeToParcel and the Parcel
 * constructor must agree on one field order. equals and hashCode start from Entity's own versions
 * and then add every field declared here, treating two null amounts as equal.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity's equals and hashCode are folded into this class's own, and the Money fields go through
 * writeParcelable, so Money has to be Parcelable.
 */
public class NymcardSettings extends Entity implements Parcelable {
    private Money maxNymcardAmountPerMobilePerYear;
    private Money minNymcardCreditsAmount;
    private Money maxNymcardCreditsAmount;
    private Money minNymcardAmount;
    private Money maxNymcardAmount;
    /**
     * Both month counts are plain ints, so they read as 0 until set.
     */
    private int maxNymcardMonth;
    private int maxNymcardMonthPerRecipient;
    private float nymcardTransferFee;

    /**
     * Leaves every amount null and both counts and the fee at zero, for callers that fill the
     * object through setters.
     */
    public NymcardSettings() {

    }

    /**
     * Parameters put max before min for both amount pairs, unlike the field order, and take the
     * fee before the two month counts; since the five amounts share one type, passing them in
     * field order would swap limits without a compile error.
     */
    public NymcardSettings(Money maxNymcardAmountPerMobilePerYear,
                           Money maxNymcardAmount,
                           Money minNymcardAmount,
                           Money maxNymcardCreditsAmount,
                           Money minNymcardCreditsAmount,
                           float nymcardTransferFee,
                           int maxNymcardMonth,
                           int maxNymcardMonthPerRecipient) {
        setMaxNymcardAmountPerMobilePerYear(maxNymcardAmountPerMobilePerYear);
        setMaxNymcardAmount(maxNymcardAmount);
        setMinNymcardAmount(minNymcardAmount);
        setMaxNymcardCreditsAmount(maxNymcardCreditsAmount);
        setMinNymcardCreditsAmount(minNymcardCreditsAmount);
        setNymcardTransferFee(nymcardTransferFee);
        setMaxNymcardMonth(maxNymcardMonth);
        setMaxNymcardMonthPerRecipient(maxNymcardMonthPerRecipient);
    }

    public Money getMaxNymcardAmountPerMobilePerYear() {
        return maxNymcardAmountPerMobilePerYear;
    }

    public void setMaxNymcardAmountPerMobilePerYear(Money maxNymcardAmountPerMobilePerYear) {
        this.maxNymcardAmountPerMobilePerYear = maxNymcardAmountPerMobilePerYear;
    }

    public Money getMinNymcardCreditsAmount() {
        return minNymcardCreditsAmount;
    }

    public void setMinNymcardCreditsAmount(Money minNymcardCreditsAmount) {
        this.minNymcardCreditsAmount = minNymcardCreditsAmount;
    }

    public Money getMaxNymcardCreditsAmount() {
        return maxNymcardCreditsAmount;
    }

    public void setMaxNymcardCreditsAmount(Money maxNymcardCreditsAmount) {
        this.maxNymcardCreditsAmount = maxNymcardCreditsAmount;
    }

    public Money getMinNymcardAmount() {
        return minNymcardAmount;
    }

    public void setMinNymcardAmount(Money minNymcardAmount) {
        this.minNymcardAmount = minNymcardAmount;
    }

    public Money getMaxNymcardAmount() {
        return maxNymcardAmount;
    }

    public void setMaxNymcardAmount(Money maxNymcardAmount) {
        this.maxNymcardAmount = maxNymcardAmount;
    }

    public float getNymcardTransferFee() {
        return nymcardTransferFee;
    }

    public void setNymcardTransferFee(float nymcardTransferFee) {
        this.nymcardTransferFee = nymcardTransferFee;
    }

    public int getMaxNymcardMonth() {
        return maxNymcardMonth;
    }

    public void setMaxNymcardMonth(int maxNymcardMonth) {
        this.maxNymcardMonth = maxNymcardMonth;
    }

    public int getMaxNymcardMonthPerRecipient() {
        return maxNymcardMonthPerRecipient;
    }

    public void setMaxNymcardMonthPerRecipient(int maxNymcardMonthPerRecipient) {
        this.maxNymcardMonthPerRecipient = maxNymcardMonthPerRecipient;
    }

    /**
     * Returning 0 tells the Parcel machinery that no special objects such as file descriptors are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain NymcardSettings.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        NymcardSettings that = (NymcardSettings) o;

        // Float.compare, unlike ==, treats NaN as equal to itself and treats -0.0f and 0.0f as
        // different.
        if (Float.compare(that.nymcardTransferFee, nymcardTransferFee) != 0) return false;
        if (maxNymcardMonth != that.maxNymcardMonth) return false;
        if (maxNymcardMonthPerRecipient != that.maxNymcardMonthPerRecipient) return false;
        // Each amount is compared null-safely: null equals only null, otherwise Money.equals
        // decides.
        if (maxNymcardAmountPerMobilePerYear != null ? !maxNymcardAmountPerMobilePerYear.equals(that.maxNymcardAmountPerMobilePerYear) : that.maxNymcardAmountPerMobilePerYear != null)
            return false;
        if (maxNymcardAmount != null ? !maxNymcardAmount.equals(that.maxNymcardAmount) : that.maxNymcardAmount != null)
            return false;
        if (minNymcardAmount != null ? !minNymcardAmount.equals(that.minNymcardAmount) : that.minNymcardAmount != null)
            return false;
        if (minNymcardCreditsAmount != null ? !minNymcardCreditsAmount.equals(that.minNymcardCreditsAmount) : that.minNymcardCreditsAmount != null)
            return false;
        return !(maxNymcardCreditsAmount != null ? !maxNymcardCreditsAmount.equals(that.maxNymcardCreditsAmount) : that.maxNymcardCreditsAmount != null);

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold seeded with Entity's hash, adding each field in turn, with 0
        // for a null amount.
        int result = super.hashCode();
        result = 31 * result + (maxNymcardAmountPerMobilePerYear != null ? maxNymcardAmountPerMobilePerYear.hashCode() : 0);
        result = 31 * result + (maxNymcardAmount != null ? maxNymcardAmount.hashCode() : 0);
        result = 31 * result + (minNymcardAmount != null ? minNymcardAmount.hashCode() : 0);
        result = 31 * result + (minNymcardCreditsAmount != null ? minNymcardCreditsAmount.hashCode() : 0);
        result = 31 * result + (maxNymcardCreditsAmount != null ? maxNymcardCreditsAmount.hashCode() : 0);
        // A fee of 0.0f contributes 0; -0.0f also compares equal to +0.0f here and contributes 0,
        // which is allowed even though equals tells the two apart.
        result = 31 * result + (nymcardTransferFee != +0.0f ? Float.floatToIntBits(nymcardTransferFee) : 0);
        result = 31 * result + maxNymcardMonth;
        result = 31 * result + maxNymcardMonthPerRecipient;
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the five amounts, then fee, then the two month counts; the Parcel
        // constructor reads in exactly this order, so both must change together.
        dest.writeParcelable(this.maxNymcardAmountPerMobilePerYear, flags);
        dest.writeParcelable(this.maxNymcardAmount, flags);
        dest.writeParcelable(this.minNymcardAmount, flags);
        dest.writeParcelable(this.minNymcardCreditsAmount, flags);
        dest.writeParcelable(this.maxNymcardCreditsAmount, flags);
        dest.writeFloat(this.nymcardTransferFee);
        dest.writeInt(this.maxNymcardMonth);
        dest.writeInt(this.maxNymcardMonthPerRecipient);
    }

    /**
     * Mirrors writeToParcel field for field; reading out of order would assign the wrong values or
     * misread the stream.
     */
    protected NymcardSettings(Parcel in) {
        // Money's class loader lets the Parcel find the Money class when rebuilding each nested
        // amount.
        this.maxNymcardAmountPerMobilePerYear = in.readParcelable(Money.class.getClassLoader());
        this.maxNymcardAmount = in.readParcelable(Money.class.getClassLoader());
        this.minNymcardAmount = in.readParcelable(Money.class.getClassLoader());
        this.minNymcardCreditsAmount = in.readParcelable(Money.class.getClassLoader());
        this.maxNymcardCreditsAmount = in.readParcelable(Money.class.getClassLoader());
        this.nymcardTransferFee = in.readFloat();
        this.maxNymcardMonth = in.readInt();
        this.maxNymcardMonthPerRecipient = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<NymcardSettings> CREATOR = new Parcelable.Creator<NymcardSettings>() {
        @Override
        public NymcardSettings createFromParcel(Parcel source) {
            return new NymcardSettings(source);
        }

        @Override
        public NymcardSettings[] newArray(int size) {
            return new NymcardSettings[size];
        }
    };
}
