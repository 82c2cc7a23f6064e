/*
 * Pairs a country code with a dialing prefix, can be parceled, and can be filtered by localized
 * country name. Names come from ServiceHolder.getCountries() in the app language given by
 * BaseApplication.getLocaleHelper().
 */
package com.mimevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.mimevan.android.common.location.ServiceHolder;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.api.CountryCodePrefix;

public class CountryPrefixItem extends CountryCodePrefix implements Parcelable, TextFilter {

    public static final Parcelable.Creator<CountryPrefixItem> CREATOR = new Parcelable.Creator<CountryPrefixItem>() {

        @Override
        public CountryPrefixItem createFromParcel(Parcel source) {
            return new CountryPrefixItem(source);
        }

        @Override
        public CountryPrefixItem[] newArray(int size) {
            return new CountryPrefixItem[size];
        }
    };

    private String countryName;

    public CountryPrefixItem(String country, String prefix) {
        super(country, prefix);
    }

    /**
     * Only this constructor caches the localized name. The other two leave it null, so
     * getCountryName returns "" for them.
     */
    public CountryPrefixItem(CountryCodePrefix prefix) {
        super(prefix.getCountryCode(), prefix.getPrefix());
        countryName = ServiceHolder.getCountries()
                .countryName(prefix.getCountryCode(),
                        BaseApplication.getLocaleHelper().getAppLanguage());
    }

    /**
     * Reads the country code, then the prefix, in the order writeToParcel writes them. The cached
     * name is not parceled.
     */
    protected CountryPrefixItem(Parcel in) {
        this(in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getCountryCode());
        dest.writeString(this.getPrefix());
    }

    /**
     * Looks the name up again on each call instead of using the cache. Matching is a
     * case-insensitive substring test, so filter "ger" matches "Germany". A null name or a null
     * filter gives false.
     */
    @Override
    public boolean matches(CharSequence filter) {
        String countryName = ServiceHolder.getCountries()
                .countryName(this.getCountryCode(),
                        BaseApplication.getLocaleHelper().getAppLanguage());

        return countryName != null
                && (filter != null)
                && countryName.toLowerCase().contains(filter.toString().toLowerCase());
    }

    @NonNull
    public String getCountryName() {
        return (countryName == null) ? "" : countryName;
    }
}
