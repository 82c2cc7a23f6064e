/*
 * Builds a sorted list of upper-cased billing currency codes from the ICurrencies service, passing
 * the app locale's language to the query. While the user is not signed in the service is never
 * queried and an empty list is returned; the same empty list comes back when the service returns
 * null.
 */
package com.mimevan.android.common.location;

import android.text.TextUtils;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.api.Currency;
import com.mimevan.api.ICurrencies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List of currencies for billing purposes.
 * IMPORTANT: This class works only if user is signed in.
 * @see ICurrencies
 */
public class BillingCurrencies {

    private static final Class<?> TAG = BillingCurrencies.class;

    private static BillingCurrencies instance = new BillingCurrencies();

    private final ICurrencies currencies;

    private LoginController loginController;

    private BillingCurrencies() {
        loginController = LoginController.getInstance();
        currencies = ServiceFactory.newCurrencies();
    }

    public static BillingCurrencies getInstance() {
        return instance;
    }

    public List<String> getBillingCurrencyCodes() {
        List<String> codes = new ArrayList<>();
        if (loginController.isSignedIn()) {
            List<Currency> billingCurrencies = this.currencies.listBilling(BaseApplication.getLocaleHelper().getAppLocale().getLanguage());
            if (billingCurrencies != null) {
                for (Currency currency  : billingCurrencies) {
                    // Null entries and empty codes are skipped. Codes are upper-cased before
                    // sorting, so for example "usd" and "EUR" come back as EUR, USD.
                    if (currency != null && !TextUtils.isEmpty(currency.getCode())) {
                        codes.add(currency.getCode().toUpperCase());
                    }
                }

                Collections.sort(codes);
            }
        }

        return codes;
    }
}
