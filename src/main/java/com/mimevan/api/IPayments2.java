/*
 * Declares asynchronous payment operations: loading methods and items, creating a payment,
 * authorizing it with ThreeDSInfo and cancelling it. Each one pairs a trigger with an
 * AsyncCallback setter, and create exposes both a created id and an error-context string.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

public interface IPayments2 {
    void loadMethods(String itemId);
    List<Payment2DisplayMethod> methods();
    void setLoadMethodsListener(AsyncCallback callback);

    void loadItem(String itemId);
    Payment2 getItem();
    void setLoadItemListener(AsyncCallback callback);

    void create(Payment2 paymentInfoItem);
    String getErrorContext();
    String getCreatedId();
    void setCreateListener(AsyncCallback callback);

    void authorizeItem(String id, ThreeDSInfo info);
    void setAuthorizeItemListener(AsyncCallback callback);

    void cancelItem(String id);
    void setCancelItemListener(AsyncCallback callback);
}
