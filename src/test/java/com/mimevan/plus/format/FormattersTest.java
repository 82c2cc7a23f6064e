package com.mimevan.plus.format;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.views.util.CountryFlags;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.api.Currency;
import com.mimevan.api.Money;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The rules by which amounts and flags are shown. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    private static final Currency USD = new Currency("usd", "$");

    @Test
    public void pricesCarryTheCurrencysDecimalsRoundedHalfUp() {
        assertEquals("1,234.50", MoneyFormatter.format(new Money(1234.5f, USD)));
        assertEquals("$0.13", MoneyFormatter.format(new Money(0.125f, USD), "%s%s"));
        assertEquals("500", MoneyFormatter.format(new Money(500f, new Currency("jpy", "¥"))));
    }

    @Test
    public void creditsShowDecimalsOnlyForAFraction() {
        assertEquals("5", MoneyFormatter.formatAmount(new Money(5f, USD)));
        assertEquals("5.50", MoneyFormatter.formatAmount(new Money(5.5f, USD)));

        ChartConfig credits = new ChartConfig();
        credits.values = new float[]{1f, 0.5f};
        SpannableString whole = MoneyFormatter.format(new Money(10f, USD), credits);
        assertEquals("$10", whole.toString());
        assertEquals(1, whole.getSpans(0, whole.length(), RelativeSizeSpan.class).length);

        credits.enabled = true;
        SpannableString price = MoneyFormatter.format(new Money(10f, USD), credits);
        assertEquals("$10.00", price.toString());
        RelativeSizeSpan[] spans = price.getSpans(3, price.length(), RelativeSizeSpan.class);
        assertEquals(0.5f, spans[0].getSizeChange(), 0f);
    }

    @Test
    @Config(qualifiers = "es")
    public void amountsFollowTheAppsLanguage() {
        assertEquals("1.234,50", MoneyFormatter.format(new Money(1234.5f, USD)));
    }

    @Test
    public void anUnknownCountryGetsThePlainFlag() {
        assertEquals("assets://flags/gb.png", CountryFlags.getFlagUri("GB"));
        assertEquals("assets://flags/unknown.png", CountryFlags.getFlagUri("zz"));
        assertEquals("assets://flags/unknown.png", CountryFlags.getFlagUri((String) null));
    }
}
