/*
 * Country lookup. find matches an E.164 number and returns a list, because one number prefix can
 * belong to several countries; the overloads add a display language.
 */
package com.mimevan.api;

import java.util.List;

/**
 * The countries the engine knows, with names in the given language.
 */
public interface ICountries {
    List<Country> list(String language);
    List<Country> find(String e164Number);
    List<Country> find(String e164Number, String language);
    String countryName(String iso2, String language);
}
