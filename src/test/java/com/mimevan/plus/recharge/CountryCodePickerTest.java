/*
 * Hosts the number-field fragment alone in the generic fragment host activity. The test picks a
 * country code on the picker screen and types numbers to check what the field reports. Validation
 * results arrive as local broadcasts on the VALIDATION action and are collected in order into a
 * list.
 */
package com.mimevan.plus.recharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mimevan.android.common.activities.BaseFragmentHostActivity_;
import com.mimevan.android.common.fragments.EditNumberWithMobileSelectorFragment_;
import com.mimevan.api.InterpretedPhoneNumber;
import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common layer's number field with its country-code picker. */
public class CountryCodePickerTest extends AppTestBase {

    @Test
    public void pickedCountryCodeComesBackAndTheNumberIsValidated() {
        Activity main = signIn("demo.user", "secret123");
        List<Intent> validations = new ArrayList<>();
        // The receiver is registered before the field opens, so no validation broadcast is missed.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                validations.add(intent);
            }
        }, new IntentFilter("com.mimevan.common.action.VALIDATION"));
        Activity field = start(BaseFragmentHostActivity_.builderForContext(main)
                .setFragmentFullname(EditNumberWithMobileSelectorFragment_.class.getName()).get());

        click(field, R.id.code);
        // The picker's request intent is kept so that its result can be returned to the field
        // below.
        Intent request = shadowOf(field).peekNextStartedActivityForResult().intent;
        Activity picker = follow(field);
        RecyclerView countries = view(picker, R.id.list);
        // The countries list creates its rows only after layout; 3000 px is tall enough for the
        // first three countries.
        ContactsTest.layOut(countries, 3000);
        assertEquals(List.of("India", "+91", "Kenya", "+254", "Mexico", "+52"), texts(countries).subList(0, 6));
        countries.getChildAt(0).performClick();
        idle();
        // Returns the picker's result to the field as the answer to the recorded request, which
        // puts "+91" in the code view.
        returnResult(field, request, picker);
        assertEquals("+91", ((TextView) view(field, R.id.code)).getText().toString());

        // A short number and then a full one give two broadcasts: the first with VALID false, the
        // second with VALID true and the parsed number.
        type(field, R.id.number, "98765");
        type(field, R.id.number, "9876543210");
        idle();
        assertEquals(2, validations.size());
        // The getter's default of true makes this check fail if the extra is missing rather than
        // pass by accident.
        assertEquals(false, validations.get(0).getBooleanExtra("extra.VALID", true));
        assertTrue(validations.get(1).getBooleanExtra("extra.VALID", false));
        assertEquals("+91 98765 43210", validations.get(1).<InterpretedPhoneNumber>getParcelableExtra("extra.NUMBER").getFormatted());
    }
}
