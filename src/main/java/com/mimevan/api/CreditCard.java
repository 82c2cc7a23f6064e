/*
 * Represents a payment card by issuer, issuer name, country code, an opaque string, a two-part
 * card reference and an expiry year and month, and moves it through an Android Parcel. The
 * integer-based constructors map a numeric issuer code with Issuer.fromKey and build the
 * PairString from two strings. They then chain into the enum-based constructors, which fill
 * defaults for missing values. The JNI-suffixed getters return the issuer key and a copy of the
 * reference pair, while the Parcel stores the issuer as its enum ordinal.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.api.phone.engine.jni.types.PairString;

/**
 * Describes the credit or debit card params.
 */
public class CreditCard extends Entity
    implements Parcelable {
    /**
     * Credit card issuers.
     */
    public enum Issuer {
        /**
         * The keys equal declaration positions. fromKey and getIssuerJNI use keys, while the
         * Parcel code uses ordinals.
         */
        kUnknown(0),
        kVisa(1),
        kMasterCard(2),
        kAmex(3),
        kDiners(4),
        kDiscover(5),
        kJcb(6),
        kLaser(7),
        kSolo(8),
        kSwitch(9),
        kMaestro(10),
        kUnionPay(11),
        kDankort(12),
        kRuPay(13),
        kHiperCard(14);

        private int key;

        Issuer(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }

        /**
         * Unrecognised keys, for example 20, map to kUnknown rather than null.
         */
        public static Issuer fromKey(int key) {
            for (Issuer i : Issuer.values()) {
                if (i.getKey() == key) {
                    return i;
                }
            }
            return kUnknown;
        }
    }

    private String countryCode;
    private Issuer issuer;
    private String issuerName;
    private String opaqueString;
    private PairString cardRef;
    private int expiresYear;
    private int expiresMonth;

    /**
     * In this base constructor the country code starts as an empty string rather than null, and
     * the expiry year and month start at 0.
     */
    public CreditCard(Issuer issuer, String issuerName, String opaqueString, PairString cardRef) {
        this.issuer = issuer;
        this.issuerName = issuerName;
        this.countryCode = "";
        this.opaqueString = opaqueString;
        this.cardRef = cardRef;
        this.expiresYear = 0;
        this.expiresMonth = 0;
    }

    public CreditCard(Issuer issuer, String issuerName, String opaqueString, PairString cardRef, int expiresYear,
                      int expiresMonth) {
        // Chains to the base constructor, then overwrites its zero expiry values.
        this(issuer, issuerName, opaqueString, cardRef);
        this.expiresYear = expiresYear;
        this.expiresMonth = expiresMonth;
    }

    public CreditCard(int issuer, String issuerName, String opaqueString, String cardRefFirst, String cardRefSecond) {
        // The two strings become a new PairString, so cardRef is never null on this path.
        this(Issuer.fromKey(issuer), issuerName, opaqueString, new PairString(cardRefFirst, cardRefSecond));
    }

    public CreditCard(int issuer, String issuerName, String opaqueString, String cardRefFirst, String cardRefSecond,
                      int expiresYear, int expiresMonth) {
        this(Issuer.fromKey(issuer), issuerName, opaqueString, new PairString(cardRefFirst, cardRefSecond), expiresYear,
            expiresMonth);
    }

    public CreditCard(int issuer, String issuerName, String countryCode, String opaqueString, String cardRefFirst,
                      String cardRefSecond, int expiresYear, int expiresMonth) {
        this(Issuer.fromKey(issuer), issuerName, opaqueString, new PairString(cardRefFirst, cardRefSecond), expiresYear,
            expiresMonth);
        // Assigned after the chained call, which would otherwise leave it as the empty string.
        this.countryCode = countryCode;
    }

    public Issuer getIssuer() {
        return issuer;
    }

    protected int getIssuerJNI() {
        // A null issuer reports kUnknown's key, 0, instead of throwing.
        return issuer == null ? Issuer.kUnknown.getKey() : issuer.getKey();
    }

    public void setIssuer(Issuer issuer) {
        this.issuer = issuer;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getOpaqueString() {
        return opaqueString;
    }

    public PairString getCardRef() {
        return cardRef;
    }

    public void setCardRef(PairString cardRef) {
        this.cardRef = cardRef;
    }

    public int getExpiresYear() {
        return expiresYear;
    }

    public void setExpiresYear(int expiresYear) {
        this.expiresYear = expiresYear;
    }

    public int getExpiresMonth() {
        return expiresMonth;
    }

    public void setExpiresMonth(int expiresMonth) {
        this.expiresMonth = expiresMonth;
    }

    protected PairString getCardRefJNI() {
        // Returns a new PairString holding the same two parts rather than the stored instance, or
        // null when there is no reference.
        return cardRef != null ? new PairString(cardRef.getFirst(), cardRef.getSecond()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null issuer becomes -1, otherwise the ordinal is written, so kMaestro is written as
        // 10.
        dest.writeInt(this.issuer == null ? -1 : this.issuer.ordinal());
        dest.writeString(this.issuerName);
        dest.writeString(this.countryCode);
        dest.writeString(this.opaqueString);
        dest.writeParcelable(this.cardRef, flags);
        dest.writeInt(this.expiresYear);
        dest.writeInt(this.expiresMonth);
    }

    protected CreditCard(Parcel in) {
        int tmpIssuer = in.readInt();
        // -1 restores null, and any other value indexes Issuer.values() in declaration order.
        this.issuer = tmpIssuer == -1 ? null : Issuer.values()[tmpIssuer];
        this.issuerName = in.readString();
        this.countryCode = in.readString();
        this.opaqueString = in.readString();
        // The read order mirrors writeToParcel and ends with year, then month.
        this.cardRef = in.readParcelable(PairString.class.getClassLoader());
        this.expiresYear = in.readInt();
        this.expiresMonth = in.readInt();
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return new CreditCard(source);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
