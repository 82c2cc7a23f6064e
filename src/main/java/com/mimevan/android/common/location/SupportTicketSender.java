/*
 * Sends a support ticket for a signed-in user: it creates an online ticket, attaches a zipped
 * logcat and the app logs, then submits everything with this object as the service listener. The
 * canSend flag is cleared when sending starts and set again in either completion callback. Each
 * completion also passes the result once to the caller's callback and broadcasts
 * SUPPORT_TICKET_PROCEEDED. One caller callback is held at a time.
 */
package com.mimevan.android.common.location;

import android.os.Build;
import android.support.annotation.NonNull;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.api.ISupport;
import com.mimevan.api.listener.AsyncCallback;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class SupportTicketSender implements AsyncCallback
{
    public static final Class<?> logClass = SupportTicketSender.class;
    private static SupportTicketSender instance = new SupportTicketSender();
    private final ISupport support = ServiceFactory.newSupport();
    private final LoginController sessionState = LoginController.getInstance();
    /**
     * Callback of the ticket being sent; it is cleared after one completion, so later listener
     * calls don't reach it again.
     */
    private AsyncCallback callback = null;
    /**
     * An AtomicBoolean, so other threads can read canSend while a send's callbacks set it.
     */
    private AtomicBoolean canSend = new AtomicBoolean(true);

    private SupportTicketSender()
    {
        AppLog.logInfo(logClass, "User support init");
    }

    public static SupportTicketSender getInstance()
    {
        return instance;
    }

    public void sendTicket(@NonNull final String ticketSubject,
                           @NonNull final String ticketBody,
                           @NonNull final AsyncCallback callback)
    {
        AppLog.logInfo(logClass, "send ticket start");
        if (sessionState.isSignedIn())
        {
            AppLog.logInfo(logClass, "sending ticket");
            // Cleared before any service call, so canSend reports false for the whole send until
            // onSucceeded or onFailed runs.
            canSend.set(false);
            // Overwrites any callback still held from an earlier send.
            this.callback = callback;
            final String ticketId = support.createOnlineTicket(ticketSubject, ticketBody);
            // Attachments are added to the ticket id before submitAll, so they go out with it.
            attachLogcat(ticketId);
            support.attachLogs(ticketId, false);
            try
            {
                AppLog.logInfo(logClass, "submit all");
                // The listener is set just before submitting, so the result lands in onSucceeded
                // or onFailed of this object.
                support.setListener(this);
                support.submitAll();
            }
            catch (final Exception e)
            {
                AppLog.logErrorReport(logClass, "submit all", e);
                // A submit exception goes through onFailed with code 900 and the exception
                // message, so the caller still hears back and canSend is restored.
                onFailed(900, e.getMessage());
            }
        }
        else
        { AppHelper.failNotSignedIn(callback); }
    }

    private void attachLogcat(final String ticketId)
    {
        File log = null;
        // NOTE: do not post logs on Android 3.x
        if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB))
        {
            // here log file must be already archived
            log = AppHelper.zipLogcat();
        }

        // zipLogcat may return null or a file that is gone; either way the ticket is sent without
        // logcat.
        if ((log != null) && log.exists())
        {
            AppLog.logDebug(logClass, "attaching logcat file");
            // attach logs to support ticket
            support.attachFile(ticketId, log.getAbsolutePath(), false, log.getName());
        }
    }

    // false while a ticket is being sent
    public boolean canSend()
    {
        AppLog.logInfo(logClass, "can send support ticket " + canSend.get());
        return canSend.get();
    }

    @Override
    public void onSucceeded()
    {
        AppLog.logInfo(logClass, "onSucceeded");

        if (callback != null)
        { callback.onSucceeded(); callback = null; }
        
        // Set after the caller's callback, so code inside that callback still sees canSend as
        // false.
        canSend.set(true);

        BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.SUPPORT_TICKET_PROCEEDED");
    }

    @Override
    public void onFailed(final int errorCode, final String errorDescription)
    {
        AppLog.logInfo(logClass, "onFailed code: " + errorCode + " descr: " + errorDescription);

        if (callback != null)
        { callback.onFailed(errorCode, errorDescription); callback = null; }

        canSend.set(true);

        // The same broadcast follows success and failure, so receivers can't learn the outcome
        // from it.
        BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.SUPPORT_TICKET_PROCEEDED");
    }
}
