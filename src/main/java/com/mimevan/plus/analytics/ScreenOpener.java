/*
 * Maps a screen name from a deep link to an Android intent and starts it from the application
 * context. The constructor passes the raw screen-with-params string to the DeepLinkHandler base.
 * navigateToScreen then picks a target by exact name, either the LoginActivity_ class or a
 * broadcast action with fragment extras. An unknown name is reported and nothing is started.
 */
package com.mimevan.plus.analytics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.mimevan.android.common.analytics.swrve.DeepLinkHandler;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.BroadcastActions;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.plus.activities.LoginActivity_;
import com.mimevan.plus.activity.recharge.ActivityTabsFragment;
import com.mimevan.plus.activity.recharge.RechargeAgainFragmentImpl;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.contacts.ContactsTabsFragment;
import com.mimevan.plus.model.FragmentTarget;
import com.mimevan.plus.recharge.RechargeFragmentBinder;
import com.mimevan.android.common.fragments.settings.PaymentsFragment;

/**
 * Turns a deep-link screen name into an intent. The intent is started from the context returned by
 * PlusApplication.getInstance().
 */
public class ScreenOpener extends DeepLinkHandler {
	private static final Class<?> LOG_TAG = ScreenOpener.class;

	public ScreenOpener(@NonNull final String screenWithParams) {
		super(screenWithParams);
	}

	@Override
	protected void navigateToScreen(@NonNull final String screen) {
		AppLog.logInfo(LOG_TAG, "OpenScreen " + screen);

		final Bundle args = new Bundle();
		final Intent intent = new Intent();

		// The cases build two kinds of intent: "signin" and "join" name LoginActivity_ directly
		// with a SignInStep extra, while the others set an action string and give the fragment by
		// class name in "fragmentFullname" or by a drawer screen id.
		switch (screen) {
			case "signin":
				intent.setClass(PlusApplication.getInstance(), LoginActivity_.class);
				intent.putExtra("extra.LOGIN_ACTIVITY_FRAGMENT", SignInStep.SIGN_IN);
				break;
			case  "join":
				intent.setClass(PlusApplication.getInstance(), LoginActivity_.class);
				intent.putExtra("extra.LOGIN_ACTIVITY_FRAGMENT", SignInStep.JOIN_NOW);
				break;
			case "recharge":
				intent.setAction(BroadcastActions.showFragmentAction);
				// CLEAR_TOP is set for recharge, activity.quick and activity.history, but not for
				// the two separated-fragment cases.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fragmentFullname", RechargeFragmentBinder.class.getName());
				break;
			case "recharge.contacts":
				intent.setAction(BroadcastActions.showSeparatedFragmentAction);
				intent.putExtra("fragmentFullname", ContactsTabsFragment.class.getName());
				break;
			case "activity.quick":
				// The tab is passed by its enum ordinal in a nested Bundle under "args", so
				// reordering ActivityTabsFragment.Tab changes which tab opens.
				args.putInt("arg.SELECTED_TAB", ActivityTabsFragment.Tab.FAVORITES.ordinal());
				intent.setAction(BroadcastActions.showDrawerFragmentAction);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("extra.DRAWER_SCREEN_ID", FragmentTarget.secondTarget);
				intent.putExtra("args", args);
				break;
			case "activity.history":
				intent.setAction(BroadcastActions.showFragmentAction);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("fragmentFullname", RechargeAgainFragmentImpl.class.getName());
				break;
			case "account.contact_us":
				intent.setAction(BroadcastActions.showSeparatedFragmentAction);
				intent.putExtra("fragmentFullname", PaymentsFragment.class.getName());
				break;
			// An unknown name is only logged; there is no screen to start.
			default:
				AppLog.logErrorReport(LOG_TAG, "Cannot open screen = " + screen);
				return;
		}

		// NEW_TASK is needed because the intent is started from the application context rather
		// than from an activity, which Android requires outside an activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PlusApplication.getInstance().startActivity(intent);
	}
}
