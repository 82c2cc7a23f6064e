/*
 * Lists, finds and converts currencies in native code. Every overload without a language passes an
 * empty string to its native counterpart, and list() also passes disabled as false.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.Currency;
import com.mimevan.api.ICurrencies;
import com.mimevan.api.Money;

import java.util.List;

/** Class implementing {@link ICurrencies} interface. */
public class JNICurrencies implements ICurrencies{

    @Override
    public List<Currency> list() {
        // Chains through list(boolean), so list() reaches native code as list(false, "").
        return list(false);
    }

    @Override
    public List<Currency> list(boolean disabled) {
        return list(disabled, "");
    }

	public native List<Currency> list(boolean disabled, String language);

    @Override
    public Currency find(String iso3) {
        return find(iso3, "");
    }

	public native Currency find(String iso3, String language);

    @Override
    public Money convert(Money money, String toCurrencyIso3) {
        // The money value and target code pass through unchanged; only the empty language string
        // is added.
        return convert(money, toCurrencyIso3, "");
    }

	public native Money convert(Money money, String toCurrencyIso3, String language);

    @Override
    public List<Currency> listBilling() {
        return listBilling("");
    }

	public native List<Currency> listBilling(String language);

    @Override
    public List<Currency> listDisplay() {
        return listDisplay("");
    }

	public native List<Currency> listDisplay(String language);
    
}
