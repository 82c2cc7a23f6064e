/*
 * Singleton over the IFeatures service that reports the SSO and dev flags as false until the API
 * is initialized. Callers such as AppLog can therefore query it early without reaching the
 * service.
 */
package com.mimevan.android.common.location;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.api.IFeatures;

/**
 * Wrapper for features
 */
public class FeatureFlags {

    private static FeatureFlags instance = new FeatureFlags();

    private final IFeatures features;

    private FeatureFlags() {
        features = ServiceFactory.newFeatures();
    }

    public static FeatureFlags getInstance() {
        return instance;
    }

    public boolean isSsoEnabled() {
        return BaseApplication.getInstance().isApiInitialized() && features.isSSOEnabled();
    }

    public boolean isDevEnabled() {
        return BaseApplication.getInstance().isApiInitialized() && features.isDevEnabled();
    }
}
