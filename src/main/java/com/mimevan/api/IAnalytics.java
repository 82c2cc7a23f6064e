/*
 * The analytics contract has three parts: track calls that return nothing and take no callback, a
 * dialog queue read by nextDialog and answered through setDialogProperty, and a separately loaded
 * data set with its own listener.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * Event tracking, the Swrve data the engine keeps for the app, and which in-app dialog to show next.
 */
public interface IAnalytics {

    /**
     * In-app dialogs the engine may ask the app to show; each crosses to native code as its key.
     */
    enum DialogType {
        /**
         * kNone, with key 0, is the only dialog value, so native code receives 0 for it.
         */
        kNone(0);

        private final int key;

        DialogType(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }

    /**
     * What the user did with a dialog; crosses to native code as its key.
     */
    enum DialogProperty {
        ;

        private final int key;

        DialogProperty(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }
    }

    void trackException(String description, boolean isFatal);
    /**
     * Takes nine positional arguments, six of them ints after label. Swapping two of the ints
     * still compiles, so keep call sites in this order.
     */
    void trackUserTiming(String category, String variable, int time, String label, int accessTime, int resolutionTime, int serverTime, int domLoadTime, int pageLoadTime);
    void trackAppScreen(String screen);
    /**
     * These three overloads add an optional label, and then an integer value, to the same category
     * and action.
     */
    void trackAppEvent(String category, String action);
    void trackAppEvent(String category, String action, String label);
    void trackAppEvent(String category, String action, String label, int value);
    void trackCallQuality(String phoneNumber, int quality);

    DialogType nextDialog();
    void setDialogProperty(DialogType dialogType, DialogProperty dialogProperty);

    void loadSwrveData();
    SwrveData swrveData();
    void setLoadSwrveDataListener(AsyncCallback callback);
}
