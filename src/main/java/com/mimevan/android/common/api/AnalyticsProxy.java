/*
 * Forwards every analytics call (exceptions, user timings, screens, events, call quality, dialog
 * choice and Swrve data) to the IAnalytics implementation that Analytics.getInterface returns for
 * Phone.instance(). The delegate is looked up once in the constructor and kept in a final field,
 * so the proxy stays bound to the phone instance present when it was built. Arguments and results
 * pass through unchanged; the single listener setter wraps the caller's callback in an
 * AsyncCallbackWrapper before handing it on.
 */
package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.IAnalytics;
import com.mimevan.api.SwrveData;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Analytics;
import com.mimevan.api.phone.Phone;

@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class AnalyticsProxy implements IAnalytics {
    private final IAnalytics delegate;

    public AnalyticsProxy() {
        delegate = Analytics.getInterface(Phone.instance());
    }
    // log non-fatal exception
    @Override
    public void trackException(String description, boolean soft) {
        delegate.trackException(description, soft);
    }

    // log user timing
    @Override
    public void trackUserTiming(String category, String name, int time, String label, int val1, int val2, int val3, int val4, int val5) {
        // All nine arguments go through in the same order; since val1 to val5 share one type,
        // swapping any of them would still compile but change what the delegate receives.
        delegate.trackUserTiming(category, name, time, label, val1, val2, val3, val4, val5);
    }

    // log app screen
    @Override
    public void trackAppScreen(String screen) {
        delegate.trackAppScreen(screen);
    }

    // log app event (category, action, label, value)
    @Override
    public void trackAppEvent(String category, String action) {
        delegate.trackAppEvent(category, action);
    }

    @Override
    public void trackAppEvent(String category, String action, String label) {
        delegate.trackAppEvent(category, action, label);
    }

    @Override
    public void trackAppEvent(String category, String action, String label, int value) {
        delegate.trackAppEvent(category, action, label, value);
    }
    @Override
    public void trackCallQuality(String category, int perf) {
        delegate.trackCallQuality(category, perf);
    }

    @Override
    public IAnalytics.DialogType nextDialog() {
        return delegate.nextDialog();
    }

    @Override
    public void setDialogProperty(IAnalytics.DialogType type, IAnalytics.DialogProperty value) {
        delegate.setDialogProperty(type, value);
    }

    @Override
    public void setLoadSwrveDataListener(AsyncCallback listener) {
        // A new wrapper is built on each call, so the delegate holds the wrapper, not the caller's
        // object, and passing the same listener twice gives two distinct wrappers.
        delegate.setLoadSwrveDataListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public void loadSwrveData() {
        delegate.loadSwrveData();
    }

    @Override
    public SwrveData swrveData() {
        return delegate.swrveData();
    }
}
