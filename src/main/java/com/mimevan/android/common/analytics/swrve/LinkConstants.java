/*
 * Holds the deep link scheme, read once from app config when Urls is first used.
 */
package com.mimevan.android.common.analytics.swrve;

import com.mimevan.android.common.app.BaseApplication;

public interface LinkConstants {
    interface Urls {
        String baseUrl = BaseApplication.getConfig().mimevanGoUrl;
    }
}
