/*
 * Sums price, VAT and net value over payment items, weighting each by its main quantity.
 */
package com.mimevan.android.common.model;

import android.support.annotation.Nullable;

import com.mimevan.api.Payment2Item;
import com.mimevan.api.StoreItemEntry;

import java.util.List;

public class PriceCalculator {

    /**
     * Returns null for a null or empty list. Currencies come from the first item only. The VAT
     * amount stays null unless the VAT sum is positive. For example, one item priced 10 with VAT 2
     * and quantity 3 gives subtotal 30, VAT 6, net 24 and totalQuantity 3.
     */
    public static Totals calculate(@Nullable List<? extends Payment2Item> items) {
        if (items == null || items.isEmpty()) return null;

        Totals totals = new Totals();

        float sum = 0f, vat = 0f, net = 0f;

        for (Payment2Item item : items) {

            StoreItemEntry entry = item.getMainItem();

            totals.totalQuantity += item.getMainQuantity();

            sum += entry.getPrice().getValue() * item.getMainQuantity();

            vat += entry.getVat().getValue() * item.getMainQuantity();

            net += (entry.getPrice().getValue() - entry.getVat().getValue()) * item.getMainQuantity();

        }

        totals.subtotal = new Amount(sum, items.get(0).getMainItem().getPrice().getCurrency());
        totals.net = new Amount(net, items.get(0).getMainItem().getPrice().getCurrency());

        if (vat > 0) {
            totals.vat = new Amount(vat, items.get(0).getMainItem().getVat().getCurrency());
        }

        return totals;
    }

    public static class Totals {

        public Amount subtotal;

        @Nullable
        public Amount vat;

        public Amount net;

        public int totalQuantity = 0;

    }

}
