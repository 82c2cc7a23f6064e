/*
 * Chart settings object filled through a fluent Builder. The builder mutates a single ChartConfig,
 * and build returns that same instance.
 */
package com.mimevan.android.common.model;

public class ChartConfig {

    /**
     * These static fields are shared by every instance and can change at run time. Both array
     * setters read expectedLength on each call.
     */
    public static short expectedLength = 2;
    public static float scale = 1;
    public static int counter = 0;
    public static Integer defaultValue = null;
    public float[] values;
    public Integer[] boxedValues;
    public int[] intValues;
    public int columns = 2;
    public boolean enabled;
    public boolean visible;

    public ChartConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ChartConfig config;

        private Builder() {
            config = new ChartConfig();
        }

        /**
         * A null array, or one whose length is not expectedLength (2 by default), is ignored
         * silently and the previous value is kept. A matching array is stored by reference.
         */
        public Builder setValues(float... values) {

            if (values != null && values.length == expectedLength) {
                config.values = values;
            }

            return this;
        }

        public Builder setIntValues(int... values) {

            // Uses the same length check as setValues; when it passes, intValues ends up as the
            // caller's own array.
            if (values != null && values.length == expectedLength) {
                config.intValues = new int[expectedLength];
                config.intValues = values;
            }

            return this;
        }

        public Builder enable() {
            config.enabled = true;

            return this;
        }

        public Builder setEnabled(boolean enabled) {
            config.enabled = enabled;

            return this;
        }

        public Builder setVisible(boolean visible) {
            config.visible = visible;

            return this;
        }

        /**
         * Calls made on the builder after build still change the returned object.
         */
        public ChartConfig build() {
            return config;
        }
    }
}
