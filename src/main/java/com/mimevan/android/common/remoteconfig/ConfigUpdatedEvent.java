/*
 * Immutable carrier of one flag, set by RemoteConfigLoader to true only when remote
 * force_app_update and isForceUpdate() both hold.
 */
package com.mimevan.android.common.remoteconfig;

import android.support.annotation.NonNull;

public final class ConfigUpdatedEvent {
    private final boolean forceAppToUpdate;

    public ConfigUpdatedEvent(boolean forceAppToUpdate) {
        this.forceAppToUpdate = forceAppToUpdate;
    }

    @Override
    @NonNull
    public String toString() {
        return "ConfigUpdatedEvent(forceAppToUpdate = " + forceAppToUpdate + ")";
    }
}
