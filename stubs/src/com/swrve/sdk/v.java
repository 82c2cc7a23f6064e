/*
 * Stand-in for the in-app analytics SDK (com.swrve.sdk), which is not served here, under the name
 * the app imports (com.swrve.sdk.v, the SDK's static facade). There is no analytics server: the
 * events it is given are kept in memory, in order, and can be read back with events().
 */
package com.swrve.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class v {

    private static final List<String> events = new ArrayList<>();

    /**
     * Records a named event.
     */
    public static void a(String eventName) {
        if (eventName == null) {
            throw new IllegalArgumentException("event name is null");
        }
        synchronized (events) {
            events.add(eventName);
        }
    }

    /**
     * @return the names of the events recorded so far, oldest first
     */
    public static List<String> events() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
