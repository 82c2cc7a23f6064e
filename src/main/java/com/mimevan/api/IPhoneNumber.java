/*
 * Lists country prefixes, finds a number's prefix or the positions of a substring, and parses
 * numbers into InterpretedPhoneNumber, optionally with an algorithm and a reference country.
 */
package com.mimevan.api;

import java.util.List;

public interface IPhoneNumber {
    List<CountryCodePrefix> list();
    String findPrefix(String number);
    List<Integer> findInNumber(String number, String needle);

    InterpretedPhoneNumber parse(String number);
    InterpretedPhoneNumber parse(String number, int algorithm);
    InterpretedPhoneNumber parse(String number, int algorithm, String referenceCountry);
}
