/*
 * Stands in for the native side of JNICurrencies under Robolectric: the billing currencies and a
 * lookup by code, from the seed's currency list.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.Currency;
import com.mimevan.api.phone.engine.jni.JNICurrencies;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = JNICurrencies.class, isInAndroidSdk = false)
public class ShadowJNICurrencies {

    @Implementation
    protected List<Currency> listBilling(String language) {
        List<Currency> list = new ArrayList<>();
        for (EngineCore.CurrencyInfo c : EngineCore.get().billingCurrencies()) {
            list.add(ApiObjects.currency(c));
        }
        return list;
    }

    @Implementation
    protected Currency find(String iso3, String language) {
        EngineCore.CurrencyInfo c = EngineCore.get().currency(iso3);
        return c == null ? null : ApiObjects.currency(c);
    }
}
