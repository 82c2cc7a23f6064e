package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.ISupport;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.Support;

/**
 * Forwards to the support interface bound to Phone.instance() at construction.
 */
@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class SupportProxy implements ISupport {
    private final ISupport delegate;

    public SupportProxy() {
        delegate = Support.getInterface(Phone.instance());
    }

    // Get result callback
    @Override
    public void setListener(AsyncCallback listener) {
        // The single result listener reaches the delegate wrapped in a new AsyncCallbackWrapper.
        delegate.setListener(new AsyncCallbackWrapper(listener));
    }

    // create support offline ticket
    @Override
    public String createOfflineTicket(String subject, String text, String agreed, String token) {
        return delegate.createOfflineTicket(subject, text, agreed, token);
    }

    @Override
    public String createOfflineTicket(String subject, String text, String class_, String token, String data) {
        // Five-argument overload. Its class_ argument is forwarded in the third position, the one
        // the four-argument overload uses for agreed.
        return delegate.createOfflineTicket(subject, text, class_, token, data);
    }

    // create support online ticket
    @Override
    public String createOnlineTicket(String subject, String text) {
        return delegate.createOnlineTicket(subject, text);
    }

    // attach logs to the ticket
    @Override
    public void attachLogs(String ticket, boolean clean) {
        // The ticket and the clean flag pass through unchanged.
        delegate.attachLogs(ticket, clean);
    }

    // attach file with ticket
    @Override
    public void attachFile(String ticket, String name, boolean clone, String movie) {
        delegate.attachFile(ticket, name, clone, movie);
    }

    // submit all background uploads
    @Override
    public void submitAll() {
        delegate.submitAll();
    }

    // return amount of tickets to be submitted
    @Override
    public int pendingTickets() {
        // The counts come straight from the delegate on each call; nothing is cached here.
        return delegate.pendingTickets();
    }

    // clean pending tickets
    @Override
    public void cleanPendingTickets() {
        delegate.cleanPendingTickets();
    }

    // return amount of scheduled tasks
    @Override
    public int pendingTasks() {
        return delegate.pendingTasks();
    }

    // return amount of executed tasks
    @Override
    public int tasksDone() {
        return delegate.tasksDone();
    }
}
