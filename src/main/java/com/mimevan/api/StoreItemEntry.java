/*
 * Describes a purchasable store item, with its amounts, fee and commission values, pack details,
 * validity dates, flags, roles and promotion data, and carries it across Android Parcels. The
 * constructors chain from the short form upward, so each longer one first sets everything the
 * shorter ones set. The three-argument form seeds roles with a single "USER" entry, which only the
 * longest form replaces. The int-only constructor bypasses that chain and leaves every reference
 * field null. writeToParcel and the Parcel constructor walk every field in one fixed order, and
 * the two must stay in step.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreItemEntry extends Entity implements Parcelable {

    public static final Creator<StoreItemEntry> CREATOR = new Creator<StoreItemEntry>() {
        @Override
        public StoreItemEntry createFromParcel(Parcel parcel) {
            return new StoreItemEntry(parcel);
        }

        @Override
        public StoreItemEntry[] newArray(int size) {
            return new StoreItemEntry[size];
        }
    };

    private int id;

    private String type;

    private Money credits;

    private Money price;

    private Money vat;

    private String name;

    private int packMinutes;

    private List<String> packCountries;

    private Date created;

    private Date expires;

    private Money oldPrice;

    private String template;

    private boolean disabled;

    private boolean popular;

    private List<String> roles;

    private Money fixedFee;

    private Money variableFee;

    private Money commission;

    /**
     * Float rather than float, so null can mean not set; all three Float fields are serialised
     * with writeSerializable so that the null is kept.
     */
    private Float variableFeePercentage;

    private Float commissionPercentage;

    private String promotionType;

    private Float promotionValue;

    private String label;

    private String carrierName;

    /**
     * Goes through the setters rather than assigning the fields directly; roles becomes a new
     * mutable list holding only "USER".
     */
    public StoreItemEntry(int id, String type, Money credits) {
        this.setId(id);
        this.setType(type);
        this.setCredits(credits);
        this.roles = new ArrayList<String>();
        this.roles.add("USER");
    }

    public StoreItemEntry(int id, String type, Money credits, Money price) {
        this(id, type, credits);
        this.setPrice(price);
    }

    public StoreItemEntry(int id, String type, Money credits, Money price, Money vat, String name,
                          int packMinutes, List<String> packCountries, Date created, Date expires, Money oldPrice,
                          String template, boolean disabled, boolean popular) {
        this(id, type, credits, price);
        this.vat = vat;
        this.name = name;
        this.packMinutes = packMinutes;
        this.packCountries = packCountries;
        this.created = created;
        this.expires = expires;
        this.oldPrice = oldPrice;
        this.template = template;
        this.disabled = disabled;
        this.popular = popular;
    }

    /**
     * Longest form: the roles argument replaces the default list outright, so passing null leaves
     * roles null; fixed fee, variable fee, commission and the three Float values still need
     * setters.
     */
    public StoreItemEntry(int id, String type, Money credits, Money price, Money vat, String name,
                          int packMinutes, List<String> packCountries, Date created, Date expires, Money oldPrice,
                          String template, boolean disabled, boolean popular, List<String> roles,
                          String promoType, String label, String carrier) {
        this(id, type, credits, price, vat, name, packMinutes, packCountries, created, expires, oldPrice,
                template, disabled, popular);
        this.roles = roles;
        this.promotionType = promoType;
        this.label = label;
        this.carrierName = carrier;
    }

    /**
     * Primitive overload: a literal such as 2.5f binds here and is autoboxed; only the Float
     * overload further down accepts null.
     */
    public void setVariableFeePercentage(float variableFeePercentage) {
        this.variableFeePercentage = variableFeePercentage;
    }

    public void setCommissionPercentage(float commissionPercentage) {
        this.commissionPercentage = commissionPercentage;
    }

    public void setPromotionValue(float promotionValue) {
        this.promotionValue = promotionValue;
    }

    /**
     * Sets only the id; roles, like every other reference field, stays null, so getRolesSize
     * returns 0.
     */
    public StoreItemEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int val) {
        this.id = val;
    }

    public String getType() {
        return type;
    }

    public void setType(String val) {
        this.type = val;
    }

    public Money getCredits() {
        return credits;
    }

    public void setCredits(Money val) {
        this.credits = val;
    }

    public Money getPrice() {
        return price;
    }

    public void setPrice(Money val) {
        this.price = val;
    }

    public Money getVat() {
        return vat;
    }

    public void setVat(Money val) {
        this.vat = val;
    }

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public int getPackMinutes() {
        return packMinutes;
    }

    public void setPackMinutes(int val) {
        this.packMinutes = val;
    }

    public List<String> getPackCountries() {
        return packCountries;
    }

    /**
     * Returns 0 for a null list so callers can loop from 0 to the size without a null check;
     * getPackCountriesItem itself throws for a null list or an index outside 0 to size-1.
     */
    public int getPackCountriesSize() {
        return packCountries == null ? 0 : packCountries.size();
    }

    public String getPackCountriesItem(int index) {
        return packCountries.get(index);
    }

    public void setPackCountries(List<String> val) {
        this.packCountries = val;
    }

    public List<String> getRoles() {
        return roles;
    }

    /**
     * Same null-to-0 rule as getPackCountriesSize; getRolesItem throws when roles is null, as
     * after the int-only constructor.
     */
    public int getRolesSize() {
        return roles == null ? 0 : roles.size();
    }

    public String getRolesItem(int index) {
        return roles.get(index);
    }

    public void setRoles(List<String> val) {
        this.roles = val;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date val) {
        this.created = val;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date val) {
        this.expires = val;
    }

    public Money getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Money val) {
        this.oldPrice = val;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String val) {
        this.template = val;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean val) {
        this.disabled = val;
    }

    public boolean isPopular() {
        return popular;
    }

    public void setPopular(boolean val) {
        this.popular = val;
    }

    public Money getFixedFee() {
        return this.fixedFee;
    }

    public void setFixedFee(Money val) {
        this.fixedFee = val;
    }

    public Money getVariableFee() {
        return this.variableFee;
    }

    public void setVariableFee(Money val) {
        this.variableFee = val;
    }

    public Money getCommission() {
        return this.commission;
    }

    public void setCommission(Money val) {
        this.commission = val;
    }

    public Float getVariableFeePercentage() {
        return variableFeePercentage;
    }

    public void setVariableFeePercentage(Float variableFeePercentage) {
        this.variableFeePercentage = variableFeePercentage;
    }

    public Float getCommissionPercentage() {
        return commissionPercentage;
    }

    public void setCommissionPercentage(Float commissionPercentage) {
        this.commissionPercentage = commissionPercentage;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public Float getPromotionValue() {
        return promotionValue;
    }

    public void setPromotionValue(Float promotionValue) {
        this.promotionValue = promotionValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeParcelable(this.credits, flags);
        dest.writeParcelable(this.price, flags);
        dest.writeParcelable(this.vat, flags);
        dest.writeString(this.name);
        dest.writeInt(this.packMinutes);
        dest.writeStringList(this.packCountries);
        // Dates travel as epoch milliseconds, with -1 standing for null.
        dest.writeLong(this.created != null ? this.created.getTime() : -1);
        dest.writeLong(this.expires != null ? this.expires.getTime() : -1);
        dest.writeParcelable(this.oldPrice, flags);
        dest.writeString(this.template);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(disabled ? (byte) 1 : (byte) 0);
        dest.writeByte(popular ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.roles);
        dest.writeParcelable(this.fixedFee, flags);
        dest.writeParcelable(this.variableFee, flags);
        dest.writeParcelable(this.commission, flags);
        // writeSerializable is used for the three Float fields so that null stays distinct from 0
        // across the round trip.
        dest.writeSerializable(this.variableFeePercentage);
        dest.writeSerializable(this.commissionPercentage);
        dest.writeString(this.promotionType);
        dest.writeSerializable(this.promotionValue);
        dest.writeString(this.label);
        dest.writeString(this.carrierName);
    }

    /**
     * Reads in exactly the write order above; adding a field means inserting it at the same
     * position in both methods.
     */
    protected StoreItemEntry(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.credits = in.readParcelable(Money.class.getClassLoader());
        this.price = in.readParcelable(Money.class.getClassLoader());
        this.vat = in.readParcelable(Money.class.getClassLoader());
        this.name = in.readString();
        this.packMinutes = in.readInt();
        this.packCountries = in.createStringArrayList();
        long tmpCreated = in.readLong();
        this.created = tmpCreated == -1 ? null : new Date(tmpCreated);
        long tmpExpires = in.readLong();
        this.expires = tmpExpires == -1 ? null : new Date(tmpExpires);
        this.oldPrice = in.readParcelable(Money.class.getClassLoader());
        this.template = in.readString();
        this.disabled = in.readByte() != 0;
        this.popular = in.readByte() != 0;
        this.roles = in.createStringArrayList();
        this.fixedFee = in.readParcelable(Money.class.getClassLoader());
        this.variableFee = in.readParcelable(Money.class.getClassLoader());
        this.commission = in.readParcelable(Money.class.getClassLoader());
        // The cast relies on the written value being a Float or null, which writeToParcel
        // guarantees for these three fields.
        this.variableFeePercentage = (Float) in.readSerializable();
        this.commissionPercentage = (Float) in.readSerializable();
        this.promotionType = in.readString();
        this.promotionValue = (Float) in.readSerializable();
        this.label = in.readString();
        this.carrierName = in.readString();
    }
}
