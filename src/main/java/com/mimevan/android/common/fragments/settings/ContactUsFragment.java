/*
 * Support-ticket form with a spinner of subjects and a message field, whose contents are sent
 * through the shared SupportTicketSender. Sending shows progress and hands a callback to the
 * sender. The callback shows a toast and rebroadcasts the outcome, and a receiver registered from
 * onResume to onStop turns those broadcasts into onTicketSent or onTicketSentFailed. The send menu
 * item's enabled state follows the message text and the progress state. Subclasses supply the
 * views, the menu item and the arguments before init runs.
 */
package com.mimevan.android.common.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.events.FragmentReceiver;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.location.SupportTicketSender;
import com.mimevan.android.common.views.utils.SimpleTextWatcher;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.R;
import com.mimevan.api.listener.AsyncCallback;

public class ContactUsFragment extends BaseFragment {

	private static final Class<?> TAG = ContactUsFragment.class;

	protected EditText messageField;
	protected Spinner subjectSpinner;
	public static int requestCode = 1;

	protected MenuItem sendMenuItem;

	protected String additionalSubject;

	/**
	 * WARNING: If value is 0 selects first element of the list.
	 */
	protected Integer selectedSubjectPosition;

	private SupportTicketSender supportTicketSender = SupportTicketSender.getInstance();

	/**
	 * Set when this fragment starts a send, so a success broadcast closes the screen only after a
	 * send made from here.
	 */
	private boolean ticketSendPending = false;

	@Override
	public void onResume() {

		super.onResume();

		// Listens for the sender's ready action and for the onSent and onFailed actions that
		// SendCallback broadcasts; onStop removes the registration.
		receiver.register(this,
				"com.mimevan.common.event.SUPPORT_TICKET_PROCEEDED",
				"onSent",
				"onFailed");

		// If the sender cannot send yet, progress stays up until the ready broadcast arrives and
		// the receiver hides it.
		if (supportTicketSender.canSend()) {
			hideProgress2();

		} else {
			showProgress2();
		}

		showMessage(getString(R.string.contact_us));
	}

	@Override
	public void onPause() {

		super.onPause();
		ViewUtils.hideKeyboard(getView());
	}

	@Override
	public void onStop() {

		receiver.unregister(this);
		super.onStop();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		setSendEnabled(messageField != null && !AppHelper.isTextEmpty(messageField));
	}

	protected void init() {

		final String[] items = getResources().getStringArray(R.array.contact_us_subjects);
		final String[] finalItems;

		// For example, three resource subjects plus an additional subject give four entries, with
		// the additional subject first.
		if (!TextUtils.isEmpty(additionalSubject)) {

			finalItems = new String[items.length + 1];

			finalItems[0] = additionalSubject;
			System.arraycopy(items, 0, finalItems, 1, items.length);

		} else {

			finalItems = items;
		}

		final ArrayAdapter<String> subjectAdapter =
				new ArrayAdapter<>(
						getActivity(),
						R.layout.spinner_item,
						finalItems);

		subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		subjectSpinner.setAdapter(subjectAdapter);

		subjectSpinner.post(new Runnable() {
			@Override
			public void run() {
				if (subjectSpinner != null) {
					subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
				}
			}
		});

		// The stored position indexes the resource subjects, so it shifts by one when a subject is
		// prepended. For example, 0 with an additional subject becomes 1 and selects the first
		// resource subject. An index outside the adapter is logged and the spinner keeps its
		// default selection.
		if (selectedSubjectPosition != null) {

			int position = selectedSubjectPosition;

			if (!TextUtils.isEmpty(additionalSubject))
				position++;

			if (position < 0 || position >= subjectAdapter.getCount()) {

				Log.e(TAG.getName(), "Failed to set selected item, " +
						"mSelectedSubjectPosition = " + position +
						", adapter.getCount = " + subjectAdapter.getCount());
			} else {

				subjectSpinner.setSelection(position);
			}
		}

		messageField.addTextChangedListener(
				new SimpleTextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						// Blank text, including whitespace only, disables send.
						setSendEnabled(!AppHelper.isBlank(s));
					}
				});
	}

	void onSendPressed() {

		// showProgress2 disables the send item before the request, so it stays greyed out while
		// the ticket is in flight.
		showProgress2();
		ticketSendPending = true;

		supportTicketSender.sendTicket(
				(String) subjectSpinner.getSelectedItem(),
				messageField.getText().toString(),
				new SendCallback());
	}

	private class SendCallback implements AsyncCallback {

		@Override
		public void onSucceeded() {

			AppLog.logInfo(TAG, "onSucceeded received");

			// The toast is posted through the main handler so it runs on the main thread,
			// whichever thread delivers the callback.
			BaseApplication.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showToastRes(R.string.contact_support_sent_successfully);
				}
			});

			// This fragment's receiver picks this up only while registered, and then calls
			// onTicketSent.
			BaseBroadcastReceiver.sendBroadcast("onSent");
		}

		@Override
		public void onFailed(final int code, final String description) {

			AppLog.logInfo(TAG, "onFailed code: " + code + " descr: " + description);

			BaseApplication.getInstance().getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					showToast(description);
				}
			});

			// The receiver reads the extras CODE and REASON, and the code defaults to 0 when
			// absent.
			BaseBroadcastReceiver.sendBroadcast("onFailed", code, description);
		}
	}

	private void setSendEnabled(boolean enabled) {

		// The menu item exists only after the options menu is created, so calls made before that
		// are ignored.
		if (sendMenuItem != null)
			sendMenuItem.setEnabled(enabled);
	}

	@Override
	public void showProgress2() {

		setSendEnabled(false);
		ViewUtils.hideKeyboard(messageField);
		super.showProgress2();
	}

	@Override
	public void hideProgress2() {

		super.hideProgress2();
		// Send is enabled again only when the message field has text.
		setSendEnabled(!AppHelper.isTextEmpty(messageField));
	}

	public void onTicketSent() {
		hideProgress2();
		// Without a pending send from this fragment, the broadcast only hides progress and the
		// screen stays open.
		if (this.ticketSendPending) {
			goBack();
		}
	}
	public void onTicketSentFailed(int code, String reason) {
		hideProgress2();
	}

	private final BaseBroadcastReceiver receiver = new FragmentReceiver() {

		@Override
		public void onSafeReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			AppLog.logInfo(TAG, "Broadcast received " + action);
			if ("com.mimevan.common.event.SUPPORT_TICKET_PROCEEDED".equals(action))
				hideProgress2();
			else if ("onSent".equals(action))
				onTicketSent();
			else if ("onFailed".equals(action)) {
				int code = intent.getIntExtra("CODE", 0);
				String reason = intent.getStringExtra("REASON");
				onTicketSentFailed(code, reason);
			}

		}
	};

	@Override
	@NonNull
	protected String getScreenName() {
		return "screen.account.contact_us";
	}

}
