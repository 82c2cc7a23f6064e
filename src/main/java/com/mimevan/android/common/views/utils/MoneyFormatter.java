/*
 * Turns Money into display text. Every path ends in formatValue, which formats the float's decimal
 * text as a BigDecimal with a NumberFormat for the app locale and a fixed number of decimals. The
 * other methods choose that number (the currency's digits, or none for a whole amount) and add the
 * currency symbol and size, style or colour spans. The locale, colours and unit string come from
 * BaseApplication on every call.
 */
package com.mimevan.android.common.views.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.api.Money;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats Money for display in the app's locale: the currency symbol followed by the amount with
 * the currency's decimals, e.g. 1234.5 USD gives "$1,234.50" in English. Amounts are rounded half
 * up.
 */
public final class MoneyFormatter {

    private MoneyFormatter() {
    }

    /**
     * The amount alone, with the currency's decimals: 5 USD gives "5.00", 500 JPY "500".
     */
    @NonNull
    public static String format(@NonNull Money money) {
        // decimalsOf gives the currency's standard digits, so the number of decimals comes from
        // the currency code.
        return formatValue(money, decimalsOf(money));
    }

    /**
     * The amount with exactly that many decimals: 0.0333 with 3 gives "0.033".
     */
    @NonNull
    public static String formatValue(@NonNull Money money, int decimals) {
        // The locale sets the grouping and decimal separators, e.g. German gives "1.234,50" where
        // English gives "1,234.50".
        NumberFormat format = NumberFormat.getNumberInstance(locale());
        // Equal minimum and maximum make the count exact: 5 is padded to "5.00" and 0.0333 is cut
        // to "0.033".
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Through the float's decimal text, so 0.125f rounds to "0.13" and not to the binary value.
        return format.format(new BigDecimal(Float.toString(money.getValue())));
    }

    /**
     * The amount alone, with decimals only when it has a fraction: 5 USD gives "5", 5.5 USD
     * "5.50".
     */
    @NonNull
    public static String formatAmount(@NonNull Money money) {
        // false: decimals appear only for a fraction.
        return amount(money, false);
    }

    /**
     * The pattern filled with the currency symbol and the amount (format(Money)), e.g. "%s%s"
     * gives "$5.00".
     */
    @NonNull
    public static String format(@NonNull Money money, @NonNull String pattern) {
        // The pattern gets the symbol first and the amount second, so it needs two %s in that
        // order.
        return String.format(locale(), pattern, symbolOf(money), format(money));
    }

    /**
     * The symbol and the amount, styled by the config. With config.enabled the decimals are always
     * shown (prices), otherwise only for a fraction (credits: "$10"). values[0] and values[1] are
     * the relative sizes of the symbol with the whole part and of the decimal part; intValues[0]
     * and intValues[1] their typeface styles (e.g. Typeface.BOLD).
     */
    @NonNull
    public static SpannableString format(@NonNull Money money, @NonNull ChartConfig config) {
        String symbol = symbolOf(money);
        String amount = amount(money, config.enabled);
        SpannableString text = new SpannableString(symbol + amount);
        // Counts the decimal separator with the decimal part. E.g. "$" and "1,234.50" give
        // wholeEnd 6, so "$1,234" is the whole span and ".50" the decimal span.
        int wholeEnd = symbol.length() + wholePartLength(amount);
        // Without decimals there is no decimal part to style.
        boolean hasDecimals = wholeEnd < text.length();
        // A null array skips that styling. values[1] and intValues[1] are read only when there are
        // decimals, so arrays must have two entries whenever decimals can show.
        if (config.values != null) {
            text.setSpan(new RelativeSizeSpan(config.values[0]), 0, wholeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (hasDecimals) {
                text.setSpan(new RelativeSizeSpan(config.values[1]), wholeEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (config.intValues != null) {
            text.setSpan(new StyleSpan(config.intValues[0]), 0, wholeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (hasDecimals) {
                text.setSpan(new StyleSpan(config.intValues[1]), wholeEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    /**
     * The prefix, then the symbol and amount (format(Money)) in the first colour and the relative
     * size, then "/" and the unit string in the second colour, e.g. "$9.99/Month".
     */
    @NonNull
    public static CharSequence formatStyled(@NonNull Money money, @NonNull String prefix, @ColorRes int priceColor,
                                            @ColorRes int unitColor, float priceSize, @StringRes int unitRes) {
        // format(money) always shows the currency's decimals here, e.g. "$9.99" or "$10.00".
        SpannableString price = new SpannableString(symbolOf(money) + format(money));
        price.setSpan(new ForegroundColorSpan(color(priceColor)), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setSpan(new RelativeSizeSpan(priceSize), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString unit = new SpannableString("/" + BaseApplication.getContext().getString(unitRes));
        unit.setSpan(new ForegroundColorSpan(color(unitColor)), 0, unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // concat keeps the spans of each part, so price and unit keep their own colours.
        return TextUtils.concat(prefix, price, unit);
    }

    /**
     * formatStyled with no prefix and one colour for price and unit. The country code doesn't
     * change the text.
     */
    @NonNull
    public static CharSequence formatMoney(@NonNull Money money, String countryCode, @ColorRes int color,
                                           float priceSize, @StringRes int unitRes) {
        return formatStyled(money, "", color, color, priceSize, unitRes);
    }

    /**
     * Same as formatMoney; the tag doesn't change the text.
     */
    @NonNull
    public static CharSequence formatAmount(@NonNull Money money, String countryCode, @ColorRes int color,
                                            float priceSize, @StringRes int unitRes, String tag) {
        return formatMoney(money, countryCode, color, priceSize, unitRes);
    }

    private static String amount(Money money, boolean alwaysDecimals) {
        // The whole-number test. Float.toString(5f) is "5.0", which strips to 5 with scale 0,
        // while 5.5 keeps scale 1. 500 strips to 5E+2 with scale -2, hence <= 0 rather than == 0.
        boolean whole = new BigDecimal(Float.toString(money.getValue())).stripTrailingZeros().scale() <= 0;
        // E.g. 5.5 USD uses 2 decimals and 5 USD uses 0, unless alwaysDecimals forces the
        // currency's digits.
        return formatValue(money, alwaysDecimals || !whole ? decimalsOf(money) : 0);
    }

    private static int wholePartLength(String amount) {
        // lastIndexOf finds the decimal separator after any grouping separators; with 0 decimals
        // there is none, and the whole text counts as the whole part.
        int separator = amount.lastIndexOf(DecimalFormatSymbols.getInstance(locale()).getDecimalSeparator());
        return separator >= 0 ? separator : amount.length();
    }

    /**
     * The currency's default decimals (2 for USD, 0 for JPY); 2 for an unknown code.
     */
    private static int decimalsOf(Money money) {
        try {
            // Currency codes are upper case; Locale.ROOT keeps the conversion free of locale
            // rules.
            int digits = java.util.Currency.getInstance(money.getCurrency().getCode().toUpperCase(Locale.ROOT))
                    .getDefaultFractionDigits();
            // Pseudo-currencies report -1 digits and are given 2 like an unknown code.
            return digits < 0 ? 2 : digits;
        } catch (RuntimeException e) {
            return 2;
        }
    }

    /**
     * The engine's symbol for the currency, or "" without one.
     */
    private static String symbolOf(Money money) {
        // A null currency or null symbol gives "", so the text starts with the amount.
        String symbol = money.getCurrency() != null ? money.getCurrency().getSymbol() : null;
        return symbol == null ? "" : symbol;
    }

    private static int color(@ColorRes int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    private static Locale locale() {
        // Read on every call, so a change of app locale shows in the next text formatted.
        return BaseApplication.getLocaleHelper().getAppLocale();
    }
}
