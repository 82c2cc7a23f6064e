/*
 * Currency lookup. find takes an ISO 4217 three-letter code, convert returns a Money in the target
 * code, and separate lists cover billing and display currencies.
 */
package com.mimevan.api;

import java.util.List;

/**
 * The currencies the engine knows and conversion between them.
 */
public interface ICurrencies {
    List<Currency> list();
    List<Currency> list(boolean disabled);
    Currency find(String iso3);
    Money convert(Money money, String toCurrencyIso3);
    List<Currency> listBilling();
    List<Currency> listBilling(String language);
    List<Currency> listDisplay();
}
