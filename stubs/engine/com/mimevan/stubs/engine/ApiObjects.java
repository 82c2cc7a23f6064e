/*
 * Stands in for the native engine's marshalling: builds the engine API's Java objects (money,
 * store items, payments, top-ups, cards, profile) from the stand-in engine's records, as the
 * native library builds them from its own.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.CreditCard;
import com.mimevan.api.Currency;
import com.mimevan.api.Money;
import com.mimevan.api.Payment;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.PhoneField;
import com.mimevan.api.SavedCreditCard;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.api.TopUp;
import com.mimevan.api.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ApiObjects {

    private ApiObjects() { }

    static Currency currency(EngineCore.CurrencyInfo c) {
        return new Currency(c.code, c.symbol);
    }

    static Money money(double value, String code) {
        EngineCore.CurrencyInfo c = EngineCore.get().currency(code);
        return new Money((float) value, c != null ? currency(c) : new Currency(code, code));
    }

    /** A top-up product priced in the session's billing currency. */
    static StoreItemEntry storeItem(EngineCore.Product p) {
        EngineCore core = EngineCore.get();
        List<String> roles = new ArrayList<>();
        roles.add("USER");
        return new StoreItemEntry(p.id, p.type,
                money(p.amount, p.country.currency),
                money(core.priceOf(p), core.billingCurrency()),
                money(0, core.billingCurrency()), p.name(), 0, new ArrayList<>(Collections.singletonList(p.country.iso)),
                null, p.expires, Double.isNaN(p.regularPrice) ? null
                        : money(core.convert(p.regularPrice, "usd", core.billingCurrency()), core.billingCurrency()),
                null, false, false, roles,
                p.promotion, null, p.operator.name);
    }

    static Payment2.Status paymentStatus(EngineCore.Status s) {
        switch (s) {
            case AUTHORIZED: return Payment2.Status.kAuthorized;
            case REFUSED: return Payment2.Status.kRefused;
            case PENDING_3DS: return Payment2.Status.kPending3ds;
            default: return Payment2.Status.kPending;
        }
    }

    static TopUp.Status topUpStatus(EngineCore.Status s) {
        switch (s) {
            case AUTHORIZED: return TopUp.Status.kAuthorized;
            case REFUSED: return TopUp.Status.kRefused;
            default: return TopUp.Status.kPending;
        }
    }

    static Payment2 payment(EngineCore.Payment p) {
        Payment2.Method method = Payment2.Method.kError;
        for (Payment2.Method m : Payment2.Method.values()) {
            if (m.getKey() == p.method) {
                method = m;
            }
        }
        ThreeDSInfo threeDS = p.status == EngineCore.Status.PENDING_3DS
                ? new ThreeDSInfo(p.issuerUrl, p.md, p.paReq) : null;
        Payment2 result = new Payment2(p.ref, method, paymentStatus(p.status), p.message, p.created,
                p.modified, p.card == null ? null : savedCard(p.card), null, null, threeDS);
        for (EngineCore.Line line : p.lines) {
            Payment2Item item = new Payment2Item(line.quantity, storeItem(line.product));
            item.setDetailsImtuRef(line.topUpRef);
            item.setDetailsImtuMsisdn(line.msisdn);
            item.setDetailsImtuMsisdnContact(line.contact);
            item.setDetailsCreditsAutoRecharge(line.autoRecharge);
            result.addItem(item);
        }
        return result;
    }

    static TopUp topUp(EngineCore.TopUp t) {
        TopUp result = new TopUp(t.msisdn, t.contact);
        result.setRef(t.ref);
        result.setPaymentRef(t.paymentRef);
        result.setItem(storeItem(t.product));
        result.setStatus(topUpStatus(t.status));
        result.setStatusMessage(t.message);
        result.setCreated(t.created);
        result.setModified(t.modified);
        return result;
    }

    /** A copy of a top-up the app hands over (the app may change or reuse its own object). */
    static TopUp copy(TopUp t) {
        TopUp result = new TopUp(t.getMsisdn(), t.getMsisdnContact());
        result.setRef(t.getRef());
        result.setPaymentRef(t.getPaymentRef());
        result.setItem(t.getItem());
        result.setStatus(t.getStatus());
        result.setStatusMessage(t.getStatusMessage());
        result.setCreated(t.getCreated());
        result.setModified(t.getModified());
        return result;
    }

    static CreditCard card(EngineCore.Card c) {
        return new CreditCard(c.issuerKey, c.issuerName, c.masked(), c.first6, c.last4);
    }

    static SavedCreditCard savedCard(EngineCore.Card c) {
        Payment.RecurringContract contract = Payment.RecurringContract.kNone;
        for (Payment.RecurringContract k : Payment.RecurringContract.values()) {
            if (k.getKey() == c.contract) {
                contract = k;
            }
        }
        return new SavedCreditCard(c.id, c.isDefault, c.gateway, contract, card(c), true);
    }

    static UserInfo userInfo(EngineCore.Account a) {
        UserInfo u = new UserInfo(a.fullName, a.email, new ArrayList<>(a.roles), a.billingCurrency,
                a.displayCurrency, a.mobile == null ? null : new PhoneField(a.mobile, "mobile"), null);
        EngineCore.Country home = a.mobile == null ? null : EngineCore.get().countryByNumber(a.mobile);
        if (home != null) {
            u.setCurrentCountry(home.iso);
        }
        if (a.source != null) {
            u.setSource(a.source);
        }
        return u;
    }
}
