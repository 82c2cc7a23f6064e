/*
 * Sends dotted event names to the Swrve SDK and reports install flags as custom attributes.
 * trackEvent builds one name from all its values, logs it and reports any failure instead of
 * throwing; getCustomAttributes checks three package names and stores each result as a "0" or "1"
 * string.
 */
package com.mimevan.plus.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.android.common.analytics.swrve.SwrveEventTracker;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.AppHelper;
import com.swrve.sdk.v;

import java.util.HashMap;

public class PlusSwrveTracker extends SwrveEventTracker implements EventTracker {
	private static final Class<?> LOG_TAG = PlusSwrveTracker.class;

	protected PlusSwrveTracker() {
		super();
	}

	/**
	 * Values are joined with dots under the "mimevan." prefix. For example, ("rate_dialog.initial",
	 * "positive") is sent as "mimevan.rate_dialog.initial.positive". Failures are logged and never
	 * thrown to the caller.
	 */
	@Override
	public void trackEvent(@NonNull final String... values) {
		try {
			// The joined name is built again for each log line; an empty values array yields the
			// bare "mimevan." name.
			v.a("mimevan." + TextUtils.join("." , values));
			AppLog.logDebug(LOG_TAG, "trackEvent(mimevan." + TextUtils.join( "." , values) + ")");
		}
		catch (Exception e) {
			AppLog.logErrorReport(LOG_TAG, "Fail in trackEvent(mimevan." + TextUtils.join(".", values) + ")", e);
		}
	}

	@Nullable
	@Override
	public HashMap<String, String> getCustomAttributes() {
		HashMap<String, String> customProperties = new HashMap<>();
		// A null version from getAppVersion is read as not installed, so an installed package
		// gives "1" and a missing one gives "0".
		String strIsAgentInstalled = String.valueOf(AppHelper.getAppVersion("com.mimevan.agent") == null ? 0 : 1);
		customProperties.put("mimevan.flag.has_voip_app_installed", strIsAgentInstalled);

		String strIsPlusInstalled = String.valueOf(AppHelper.getAppVersion("com.mimevan.plus") == null ? 0 : 1);
		customProperties.put("mimevan.flag.has_agent_app_installed", strIsPlusInstalled);

		String strIsNymCardInstalled = String.valueOf(AppHelper.getAppVersion("com.mimevan.nymcard") == null ? 0 : 1);
		customProperties.put("mimevan.flag.has_nymcard_app_installed", strIsNymCardInstalled);
		// A new map is built on every call, so the flags reflect install state at the moment of
		// the call.
		return customProperties;
	}
}
