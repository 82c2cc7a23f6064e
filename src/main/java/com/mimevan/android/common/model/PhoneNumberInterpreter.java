/*
 * Wraps an IPhoneNumber parser, turning parse failures into null results and exposing the parser's
 * list of country code prefixes.
 */
package com.mimevan.android.common.model;

import android.util.Log;

import com.mimevan.api.CountryCodePrefix;
import com.mimevan.api.IPhoneNumber;
import com.mimevan.api.InterpretedPhoneNumber;

import java.util.List;

public class PhoneNumberInterpreter {

    private static final String TAG = PhoneNumberInterpreter.class.getName();

    private IPhoneNumber parser;

    public PhoneNumberInterpreter(IPhoneNumber parser) {
        this.parser = parser;
    }

    public InterpretedPhoneNumber interpret(String phone) {
        InterpretedPhoneNumber result = null;
        // Any exception from the parser is logged together with the input and then swallowed, so
        // callers see only null.
        try {
            result = parser.parse(phone);
        } catch (Exception e) {
            Log.e(TAG, "exception caught while interpreting number: " + phone);
        }
        return result;
    }

    public List<CountryCodePrefix> listCountryCodes() {
        return parser.list();
    }
}
