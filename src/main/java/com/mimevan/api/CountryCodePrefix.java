/*
 * Pairs a dialling prefix with a country code. Both are set once in the constructor and have no
 * setters, and unlike Country this class is not Parcelable.
 */
package com.mimevan.api;

/**
 * A dialling prefix and the country (ISO 3166 two-letter code) it belongs to.
 */
public class CountryCodePrefix extends Entity {
    private String countryCode;
    private String prefix;

    public CountryCodePrefix(String countryCode, String prefix) {
        this.countryCode = countryCode;
        this.prefix = prefix;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPrefix() {
        return prefix;
    }
}
