/*
 * Decides when to ask for an app rating after successful recharges and runs a three-dialog flow.
 * checkRateApp2 counts recharges in shared preferences and, at the threshold, posts the first
 * dialog after a two-second delay. Its answers lead to a positive or a negative follow-up dialog,
 * and each button press is reported as a tracker event. Rating, giving feedback or declining
 * stores a flag that stops later checks, and dismissing a dialog resets the stored count.
 */
package com.mimevan.plus.rating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.app.PlusPreferences;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.ui.ViewUtils;

@SuppressLint("CommitPrefEdits")
public class RateUs {
	private static final Class<?> LOG_TAG = RateUs.class;

	private static RateUs INSTANCE = new RateUs();
	/**
	 * Number of recharges, counting the current one, needed before the dialog is offered.
	 */
	private final int RECHARGE_THRESHOLD = 2;
	private SharedPreferences prefs;
	private String RECHARGE_COUNT_KEY = "successful_recharge_count";
	private String RATE_STATUS_KEY = "rate_status";
	private String DONT_SHOW_AGAIN_VALUE = "dont_show_again";
	private Activity activity;

	/**
	 * Read from preferences on each check and kept in memory so the dismiss listener can decide
	 * whether to reset it.
	 */
	private int rechargeCount;

	public static RateUs getInstance() {
		return INSTANCE;
	}

	private RateUs() {
		prefs = PlusPreferences.getInstance2().getPreferences();
	}

	public void checkRateApp2(@NonNull Fragment fragment) {
		if (fragment != null) {
			AppLog.logInfo(LOG_TAG, "checkRateApp()");
			// The activity is kept for the delayed dialog and the buttons; each new check replaces
			// it.
			activity = fragment.getActivity();
			String rateStatus = prefs.getString(RATE_STATUS_KEY, "");
			if ( ! DONT_SHOW_AGAIN_VALUE.equals(rateStatus)) {
				AppLog.logInfo(LOG_TAG, "Check conditions");

				rechargeCount = prefs.getInt(RECHARGE_COUNT_KEY, 0);
				// Worked case: a stored 0 becomes 1, below 2, so 1 is saved; the next check reads
				// 1, reaches 2 and starts the flow without saving, so 1 stays stored until a
				// dialog is dismissed.
				rechargeCount++;
				if (rechargeCount >= RECHARGE_THRESHOLD) {
					startRateUs2();
				} else {
					saveRechargeCount();
				}
			}
		} else {
			AppLog.logErrorReport(LOG_TAG, "fragment is null");
		}
	}

	private void startRateUs2() {
		AppLog.logInfo(LOG_TAG, "startRateUs()");
		if (canShowDialog()) {
			// The dialog is shown 2000 ms later on the main handler, and the activity is checked
			// again then because it may have finished in the meantime.
			PlusApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showStartDialog();
				}
			}, 2000);
		}
	}

	private void saveRechargeCount() {
		prefs.edit().putInt(RECHARGE_COUNT_KEY, rechargeCount).commit();
	}

	private void showStartDialog() {
		TrackerHolder.getTracker2().trackEvent("rate_dialog.initial");
		AppLog.logInfo(LOG_TAG, "showStartDialog");
		if (canShowDialog()) {
			createDialogBuilder()
					.content(R.string.rate_dialog_content_1)
					.positiveText(R.string.love_it)
					.neutralText(R.string.not_really)
					.negativeText(R.string.remind_me_later)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							TrackerHolder.getTracker2().trackEvent("rate_dialog.initial", "positive");
							showPositiveDialog();
						}

						@Override
						public void onNeutral(MaterialDialog dialog) {
							TrackerHolder.getTracker2().trackEvent("rate_dialog.initial", "negative");
							showNegativeDialog();
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							// Remind later only reports the event; the dismiss listener resets the
							// count, so the cycle starts over.
							TrackerHolder.getTracker2().trackEvent("rate_dialog.initial", "remind_later");
							//nothing to do
						}
					}).show();
		}
	}

	private void showNegativeDialog() {
		TrackerHolder.getTracker2().trackEvent("rate_dialog.negative");
		AppLog.logInfo(LOG_TAG, "showNegativeDialog");
		if (canShowDialog()) {
			createDialogBuilder()
					.content(R.string.rate_dialog_content_2)
					.positiveText(R.string.give_feedback)
					.neutralText(R.string.no_thanks)
					.negativeText(R.string.remind_me_later)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							TrackerHolder.getTracker2().trackEvent("rate_dialog.negative", "feedback");
							sendFeedback();
						}

						@Override
						public void onNeutral(MaterialDialog dialog) {
							TrackerHolder.getTracker2().trackEvent("rate_dialog.negative", "no_thanks");
							neverShowAgain();
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							TrackerHolder.getTracker2().trackEvent("rate_dialog.negative", "remind_later");
							//nothing to do
						}
					}).show();
		}
	}

	private void showPositiveDialog() {
		TrackerHolder.getTracker2().trackEvent("rate_dialog.positive");
		AppLog.logInfo(LOG_TAG, "showPositiveDialog");
		if (canShowDialog()) {
			createDialogBuilder()
					.content(R.string.rate_dialog_content_3)
					.positiveText(R.string.sure)
					.neutralText(R.string.no_thanks)
					.negativeText(R.string.remind_me_later)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							// rateApp, like sendFeedback, stores the never-show flag only if the
							// activity can still be used.
							rateApp();
							TrackerHolder.getTracker2().trackEvent("rate_dialog.positive", "rate_app");
						}

						@Override
						public void onNeutral(MaterialDialog dialog) {
							neverShowAgain();
							TrackerHolder.getTracker2().trackEvent("rate_dialog.positive", "no_thanks");
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							TrackerHolder.getTracker2().trackEvent("rate_dialog.positive", "remind_later");
							//nothing to do
						}
					}).show();
		}
	}

	private MaterialDialog.Builder createDialogBuilder() {
		return DialogWrapper.newBuilder(activity)
				.getDialogBuilder()
				.contentGravity(GravityEnum.CENTER)
				.titleGravity(GravityEnum.CENTER)
				.positiveColorRes(R.color.aquamarine)
				.neutralColorRes(R.color.graphite)
				.negativeColorRes(R.color.graphite)
				.dismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface di) {
						onDialogDismissed();
					}
				});
	}

	private void onDialogDismissed() {
		// Resets only when the threshold was reached, so after a dismissal two more successful
		// recharges are needed before the next prompt.
		if (rechargeCount >= RECHARGE_THRESHOLD) {
			rechargeCount = 0;
			prefs.edit().putInt(RECHARGE_COUNT_KEY, rechargeCount).commit();
		}
	}

	private void rateApp() {
		if (canShowDialog()) {
			neverShowAgain();
			ViewUtils.launchOrInstall("com.mimevan.plus", activity);
		}
	}

	private void sendFeedback() {
		if (canShowDialog()) {
			neverShowAgain();

			// Feedback opens PaymentsFragment in FragmentHostActivity_, with an extra subject
			// string taken from resources.
			FragmentHostActivity_.builder(activity)
					.withFragmentFullname(PaymentsFragment.class.getName())
					.withArgs(PaymentsFragment.builder().additionalSubject(PlusApplication.getInstance().getString(R.string.android_app_feedback)).args())
					.start();
		}
	}

	private void neverShowAgain() {
		AppLog.logInfo(LOG_TAG, "Never show Rate Us dialog");
		// commit writes synchronously, so the flag is stored before any later check reads it.
		prefs.edit().putString(RATE_STATUS_KEY, DONT_SHOW_AGAIN_VALUE).commit();
	}

	private boolean canShowDialog() {
		// Guards every dialog and launch against a missing or finishing activity.
		return activity != null && ! activity.isFinishing();
	}
}
