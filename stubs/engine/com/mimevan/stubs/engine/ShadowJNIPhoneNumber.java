/*
 * Stands in for the native side of JNIPhoneNumber under Robolectric: numbers written with their
 * country code are read by their dialling prefix (country, formatting in the country's digit
 * groups, length check, mobile or fixed line), and the country-code list.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.CountryCodePrefix;
import com.mimevan.api.InterpretedPhoneNumber;
import com.mimevan.api.exception.MimevanApiException;
import com.mimevan.api.phone.engine.jni.JNIPhoneNumber;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = JNIPhoneNumber.class, isInAndroidSdk = false)
public class ShadowJNIPhoneNumber {

    @Implementation
    protected List<CountryCodePrefix> list() {
        List<CountryCodePrefix> list = new ArrayList<>();
        for (EngineCore.Country c : EngineCore.get().countries) {
            list.add(new CountryCodePrefix(c.iso, c.prefix));
        }
        return list;
    }

    /**
     * The app's callers pass the text cursor in the second slot (named phoneMapId in
     * JNIPhoneNumber): the result's cursor is the matching place in the formatted number, or -1.
     * Returns null for text without digits; a number of no known country has an empty country code.
     * A number in national form (a leading 0, no "+" or "00") names no country: without a reference
     * country (the third slot, named referenceCountry in IPhoneNumber) it fails with MimevanApiException.
     */
    @Implementation
    protected InterpretedPhoneNumber parse(String number, int cursor, String filter) {
        if ((filter == null || filter.isEmpty()) && number != null && !number.trim().startsWith("+")
                && EngineCore.digits(number).matches("0([1-9].*)?")) {
            throw new MimevanApiException("No country code in " + number);
        }
        EngineCore.ParsedNumber p = EngineCore.get().parse(number, cursor);
        if (p == null) {
            return null;
        }
        InterpretedPhoneNumber.Type type = p.national.isEmpty() ? InterpretedPhoneNumber.Type.kUnknown
                : p.mobile ? InterpretedPhoneNumber.Type.kMobile : InterpretedPhoneNumber.Type.kFixedLine;
        return new InterpretedPhoneNumber(p.country == null ? "" : p.country.iso,
                p.country == null ? "" : p.country.name, p.formatted, p.formattedPrefix, p.formattedMain,
                type, null, null, p.cursor, p.valid, new ArrayList<String>());
    }
}
