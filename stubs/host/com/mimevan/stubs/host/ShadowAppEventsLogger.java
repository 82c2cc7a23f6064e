/*
 * Stand-in for Facebook's App Events service, which can't be reached here: under Robolectric the
 * events the app logs through the served SDK's AppEventsLogger are kept in memory, in order,
 * instead of being queued for upload, and can be read back with events().
 */
package com.mimevan.stubs.host;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(value = AppEventsLogger.class, isInAndroidSdk = false)
public class ShadowAppEventsLogger {

    /** One logged event: its name, the value to sum (or null) and its parameters (or null). */
    public static final class Event {
        public final String name;
        public final Double value;
        public final Bundle parameters;

        Event(String name, Double value, Bundle parameters) {
            this.name = name;
            this.value = value;
            this.parameters = parameters;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    @Implementation
    protected void logEvent(String eventName) {
        record(eventName, null, null);
    }

    @Implementation
    protected void logEvent(String eventName, double valueToSum) {
        record(eventName, valueToSum, null);
    }

    @Implementation
    protected void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    @Implementation
    protected void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    /**
     * Every name is kept as given, even null or over-long, and nothing is queued or sent; the real
     * SDK checks event names and parameter keys and drops events that fail.
     */
    private static void record(String name, Double value, Bundle parameters) {
        synchronized (events) {
            events.add(new Event(name, value, parameters == null ? null : new Bundle(parameters)));
        }
    }

    /** The events logged so far, oldest first. */
    public static List<Event> events() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
