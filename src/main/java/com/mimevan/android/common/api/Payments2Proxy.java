/*
 * Forwards payment operations to the IPayments2 implementation obtained from Phone.instance() when
 * the proxy is constructed. Operations come as a listener setter plus an action (create, loadItem,
 * cancelItem, authorizeItem, loadMethods), with getters such as getCreatedId, getItem,
 * getErrorContext and methods reading values back from the delegate. Each listener is wrapped in a
 * new AsyncCallbackWrapper before it is passed on; ids, currency, ThreeDSInfo and results cross
 * unchanged.
 */
package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.IPayments2;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2DisplayMethod;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Payments2;
import com.mimevan.api.phone.Phone;

import java.util.List;

@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class Payments2Proxy implements IPayments2 {
    private final IPayments2 delegate;

    public Payments2Proxy() {
        // Bound once; if Phone.instance() later returns a different object, this proxy keeps the
        // delegate it got here.
        delegate = Payments2.getInterface(Phone.instance());
    }

    // Wrapped on each call, so setting a listener twice hands the delegate two distinct wrapper
    // objects.
    @Override
    public void setCreateListener(AsyncCallback listener) {
        delegate.setCreateListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // create new payment
    public void create(Payment2 item) {
        delegate.create(item);
    }

    @Override
    // find recent created payment
    public String getCreatedId() {
        return delegate.getCreatedId();
    }

    @Override
    public void setLoadItemListener(AsyncCallback listener) {
        delegate.setLoadItemListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // retrieve existing payment
    public void loadItem(String id) {
        delegate.loadItem(id);
    }

    @Override
    // find recent loaded payment
    public Payment2 getItem() {
        return delegate.getItem();
    }

    @Override
    public void setCancelItemListener(AsyncCallback listener) {
        delegate.setCancelItemListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // cancel existing payment
    public void cancelItem(String id) {
        delegate.cancelItem(id);
    }

    @Override
    public void setAuthorizeItemListener(AsyncCallback listener) {
        delegate.setAuthorizeItemListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // authorize existing payment
    public void authorizeItem(String id, ThreeDSInfo state) {
        // The ThreeDSInfo argument is passed as is with the payment id; nothing here checks that
        // the id came from getCreatedId or loadItem.
        delegate.authorizeItem(id, state);
    }

    @Override
    // find error cause
    public String getErrorContext() {
        return delegate.getErrorContext();
    }

    @Override
    // load supported payment methods
    public void loadMethods(String currency) {
        delegate.loadMethods(currency);
    }

    @Override
    // payment methods list load callback
    public void setLoadMethodsListener(AsyncCallback listener) {
        delegate.setLoadMethodsListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // get loaded payment methods
    public List<Payment2DisplayMethod> methods() {
        return delegate.methods();
    }
}
