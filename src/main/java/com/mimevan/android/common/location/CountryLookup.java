/*
 * Holds a country service and a Parcelable filter that decides whether a phone number belongs to a
 * set of countries or dialling prefixes. The filter is built from comma-separated strings and
 * keeps them as two lists. It survives parceling by writing the two lists in a fixed order that
 * the Parcel constructor reads back in the same order. A null input string gives an empty list,
 * which never matches.
 */
package com.mimevan.android.common.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.android.common.events.AppHelper;
import com.mimevan.api.ICountries;
import com.mimevan.api.InterpretedPhoneNumber;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CountryLookup {

    private static final Class<?> TAG = CountryLookup.class;

    private static CountryLookup instance = new CountryLookup();

    private final ICountries countries;

    private CountryLookup() {
        countries = ServiceFactory.newCountries();
    }

    /**
     * Filter for phone numbers. Used to check if a certain phone number
     * belongs to particular country or prefix.
     * It creates filter from comma-separated lists of country codes and prefixes.
     */
    public static class PhoneFilter implements Parcelable {

        private final List<String> countryCodes;
        private final List<String> prefixes;

        /**
         * Constructrs filter from string containing comma-separated list
         * @param _countryCodes comma-separated list of country codes. It may contain upper or lower case chars
         * @param _prefixes comma-separated list of country prefixes.
         */
        public PhoneFilter(@Nullable String _countryCodes, @Nullable String _prefixes) {
            if (_countryCodes == null) {
                countryCodes = Collections.emptyList();
            } else {
                // Entries are kept exactly as split, without trimming, so a space after a comma
                // becomes part of the code.
                countryCodes = Collections.unmodifiableList(Arrays.asList(_countryCodes.split(",")));
            }
            if (_prefixes == null)  {
                prefixes = Collections.emptyList();
            } else {
                // Prefixes are not trimmed either. An empty string splits into one empty entry,
                // and an empty prefix matches any non-empty number.
                prefixes = Collections.unmodifiableList(Arrays.asList(_prefixes.split(",")));
            }
        }

        protected PhoneFilter(Parcel in) {
            // The lists read back here are the ones the Parcel creates, not the unmodifiable
            // wrappers made by the string constructor.
            countryCodes = in.createStringArrayList();
            prefixes = in.createStringArrayList();
        }

        public boolean matches(@Nullable InterpretedPhoneNumber phoneNumber) {
            // A null number never matches. The prefix check on the formatted number runs first,
            // and the country code is compared only when no prefix matches.
            return phoneNumber != null && (hasPrefix(phoneNumber.getFormatted()) || hasCountryCode(phoneNumber.getCountryCode()));
        }

        public boolean hasCountryCode(@Nullable String countryCode) {
            if (!TextUtils.isEmpty(countryCode)) {
                for (String code : countryCodes) {
                    // Comparison ignores case, so "us" in the filter matches "US" from the number.
                    if (countryCode.equalsIgnoreCase(code)) {
                        return true;
                    }
                }
            }

            return false;
        }

        public boolean hasPrefix(@Nullable String number) {
            // Prefixes are compared with startsWith against the AppHelper.digitsOnly result, not
            // against the raw argument.
            number = AppHelper.digitsOnly(number);
            if (!TextUtils.isEmpty(number)) {
                for (String prefix : prefixes) {
                    if (number.startsWith(prefix)) return true;
                }
            }
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the reads in the Parcel constructor: country codes first,
            // then prefixes.
            dest.writeStringList(countryCodes);
            dest.writeStringList(prefixes);
        }

        public static final Creator<PhoneFilter> CREATOR = new Creator<PhoneFilter>() {
            @Override
            public PhoneFilter createFromParcel(Parcel in) {
                return new PhoneFilter(in);
            }

            @Override
            public PhoneFilter[] newArray(int size) {
                return new PhoneFilter[size];
            }
        };
    }

}
