/*
 * Keeps one eagerly created rates, countries and currencies service, so code going through this
 * holder shares them instead of getting new ones from ServiceFactory. Phone.instance() is called
 * first so the Phone singleton exists before the services built on it.
 */
package com.mimevan.android.common.location;

import com.mimevan.api.ICountries;
import com.mimevan.api.ICurrencies;
import com.mimevan.api.IRates;
import com.mimevan.api.phone.Phone;

/**
 * This class helps to have control on one instance of services.
 */
public class ServiceHolder {

    private static ServiceHolder INSTANCE = new ServiceHolder();

    private final IRates rates;

    private final ICountries countries;

    private final ICurrencies currencies;

    private ServiceHolder() {
        Phone.instance();
        rates = ServiceFactory.newRates();
        countries = ServiceFactory.newCountries();
        currencies = ServiceFactory.newCurrencies();
    }

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }

    public static ICountries getCountries() {
        return INSTANCE.countries;
    }

    public ICurrencies getCurrencies() {
        return currencies;
    }

}
