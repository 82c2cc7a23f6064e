/*
 * Pairs a raw phone number string with its interpretation, which the application's phone number
 * interpreter computes once at construction. When the API is not initialized or no interpreter is
 * available, the interpretation stays null, a warning is logged, and isValid reports false.
 */
package com.mimevan.android.common.model;

import android.util.Log;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.api.InterpretedPhoneNumber;

public class PhoneNumber2 {

    private static final String TAG = PhoneNumber2.class.getName();

    private final String phoneNumber;
    private final InterpretedPhoneNumber interpreted;

    protected PhoneNumber2(String number) {
        this.phoneNumber = number;

        final BaseApplication app = BaseApplication.getInstance();
        if (app.isApiInitialized()) {
            final PhoneNumberInterpreter helper = app.createPhoneNumberInterpreter();
            if (helper != null) {
                this.interpreted = helper.interpret(number);
            } else {
                Log.w(TAG, "Null interpreter");
                this.interpreted = null;
            }
        } else {
            Log.w(TAG, "Api not ready");
            this.interpreted = null;
        }
    }

    public static PhoneNumber2 of(CharSequence number) {
        // A null input becomes an empty string before it is interpreted.
        return  new PhoneNumber2(number == null ? "" : number.toString());
    }

    public boolean isValid() {
        // Returns false whenever interpretation was skipped or failed.
        return interpreted != null && interpreted.isValid();
    }

    public InterpretedPhoneNumber getInterpreted() {
        return interpreted;
    }
}
