/*
 * Holds a user's profile (name, email, mobile and phone PhoneField values, role list, billing and
 * display currencies, billing gateway, location, nationality and source) and moves it across
 * Parcels. The public constructors chain down to the protected all-field one, supplying defaults
 * on the way. The parcel writer and reader share a fixed order in which roles come after
 * billingGateway rather than in declaration order.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserInfo extends Entity implements Parcelable {

    private String fullName;
    private String email;
    private PhoneField mobile;
    private PhoneField phone;
    private List<String> roles;
    private String billingCurrency;
    private String displayCurrency;
    private String billingGateway;
    private String currentCountry;
    private String currentCity;
    private String nationality;
    private String source;

    /**
     * The no-argument form starts with an empty, mutable roles list rather than null.
     */
    public UserInfo() { roles = new ArrayList<>(); }

    /**
     * All-field constructor; it calls this() first, but the roles argument then replaces that
     * empty list, so passing null leaves roles null.
     */
    protected UserInfo(String fullName, String email, PhoneField mobile, PhoneField phone,
                       List<String> roles, String billingCurrency, String displayCurrency,
                       String billingGateway, String currentCountry, String currentCity,
                       String nationality, String source) {
        this();
        setFullName(fullName);
        setEmail(email);
        this.mobile = mobile;
        this.phone = phone;
        this.roles = roles;
        setBillingCurrency(billingCurrency);
        setDisplayCurrency(displayCurrency);
        this.billingGateway = billingGateway;
        this.currentCountry = currentCountry;
        this.currentCity = currentCity;
        this.nationality = nationality;
        this.source = source;
    }

    /**
     * Chains to the four-argument form with "usd" for both currencies.
     */
    public UserInfo(String fullName, String email) {
        this(fullName, email, "usd", "usd");
    }
    public UserInfo(String fullName, String email, String billingCurrency, String displayCurrency) {
        // Passes null for roles, mobile and phone; the argument order here differs from the
        // protected constructor, which takes mobile and phone before roles.
        this(fullName, email, null, billingCurrency, displayCurrency, null, null);
    }
    public UserInfo(String fullName, String email, List<String> roles, String billingCurrency,
                    String displayCurrency, PhoneField mobile, PhoneField phone) {
        // Fills the rest with "WORLDPAY" as billing gateway and empty strings for country, city,
        // nationality and source, so new UserInfo("A", "a@b") ends with usd/usd, WORLDPAY, null
        // roles and null phones.
        this(fullName, email, mobile, phone, roles, billingCurrency, displayCurrency,
              "WORLDPAY", "", "", "", "");
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public PhoneField getMobile() {
        return mobile;
    }

    public void setMobile(PhoneField mobile) {
        this.mobile = mobile;
    }

    public PhoneField getPhone() {
        return phone;
    }

    public void setPhone(PhoneField phone) {
        this.phone = phone;
    }

    public List<String> getRoles() {
        return roles;
    }

    /**
     * Treats null roles as empty and returns 0, so a loop bounded by this never indexes a null
     * list.
     */
    public int getRolesSize() { return roles == null ? 0 : roles.size(); }

    /**
     * Expects i from 0 to getRolesSize() - 1; the list's own get enforces the range.
     */
    public String getRolesItem(int i) { return roles.get(i); }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public String getBillingCurrency() {
        return billingCurrency;
    }

    public void setBillingCurrency(String billingCurrency) {
        this.billingCurrency = billingCurrency;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public void setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    public String getBillingGateway() {
        return billingGateway;
    }

    private void setBillingGateway(String billingGateway) {
        this.billingGateway = billingGateway;
    }

    public String getCurrentCountry() {
        return currentCountry;
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fullName);
        dest.writeString(this.email);
        // PhoneField values are written as nested Parcelables; writeParcelable accepts null and
        // the read gives null back.
        dest.writeParcelable(this.mobile, flags);
        dest.writeParcelable(this.phone, flags);
        dest.writeString(this.billingCurrency);
        dest.writeString(this.displayCurrency);
        dest.writeString(this.billingGateway);
        // writeStringList stores the size and items; a null list reads back from
        // createStringArrayList as null.
        dest.writeStringList(this.roles);
        dest.writeString(this.currentCountry);
        dest.writeString(this.currentCity);
        dest.writeString(this.nationality);
        dest.writeString(this.source);
    }

    /**
     * Mirrors writeToParcel field for field, including roles after billingGateway; it does not
     * call this(), so roles comes only from the parcel.
     */
    protected UserInfo(Parcel in) {
        this.fullName = in.readString();
        this.email = in.readString();
        this.mobile = in.readParcelable(PhoneField.class.getClassLoader());
        this.phone = in.readParcelable(PhoneField.class.getClassLoader());
        this.billingCurrency = in.readString();
        this.displayCurrency = in.readString();
        this.billingGateway = in.readString();
        this.roles = in.createStringArrayList();
        this.currentCountry = in.readString();
        this.currentCity = in.readString();
        this.nationality = in.readString();
        this.source = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
