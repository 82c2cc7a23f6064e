/*
 * Profile editor for the signed-in user's full name and billing currency. The username comes from
 * preferences and the email from the session's user info. init fills the fields from whatever user
 * info is cached, then shows progress while fresh info loads and fills them again. save writes the
 * edited values into the session's UserInfo and passes this fragment as the callback: onSucceeded
 * closes the screen and onFailed allows editing again. The save item is enabled only when the full
 * name is non-empty and no progress is shown.
 */
package com.mimevan.android.common.fragments.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.location.BillingCurrencies;
import com.mimevan.android.common.location.FeatureFlags;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.UserInfoManager;
import com.mimevan.android.common.views.utils.SimpleTextWatcher;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.R;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

public class FormFragment extends BaseFragment implements AsyncCallback {

	private static final Class<?> TAG = FormFragment.class;

	/**
	 * Session object that both loading and saving go through.
	 */
	private final UserInfoManager userInfoManager = LoginController.getInstance().getSession();

	protected EditText usernameField;
	protected EditText fullNameField;
	protected EditText emailField;
	protected Spinner currencySpinner;
	protected ViewGroup container;

	protected MenuItem saveMenuItem;

	/**
	 * These are the spinner entries: populateFields looks a stored code up in upper case, and save
	 * stores the selected code in lower case.
	 */
	private List<String> currencyCodes;

	@Override
	public void onResume() {

		super.onResume();
		showMessage(getString(R.string.profile));
	}

	@Override
	public void onPause() {

		super.onPause();
		ViewUtils.hideKeyboard(fullNameField);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		setSaveEnabled(!AppHelper.isTextEmpty(fullNameField) && !isProgressShown());
	}

	protected void init() {

		currencyCodes = BillingCurrencies.getInstance().getBillingCurrencyCodes();

		usernameField.setText(UserPreferences.getInstance().getUsername());

		fullNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					ViewUtils.hideKeyboard(fullNameField);
				}
			}
		});

		currencySpinner.setAdapter(
				new ArrayAdapter<>(
						getActivity(),
						android.R.layout.simple_spinner_dropdown_item,
						currencyCodes));
		currencySpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ViewUtils.hideKeyboard(fullNameField);
				}
				// Returning false lets the spinner still handle the touch and open its list.
				return false;
			}
		});
		// Fills the fields from cached info first, so they are not empty while the reload runs.
		populateFields();
		showProgress2();
		userInfoManager.loadUserInfo(new AsyncCallback() {

			@Override
			public void onSucceeded() {

				populateFields();
				hideProgress2();
			}

			@Override
			public void onFailed(int code, final String description) {

				// With no user info at all the form cannot be edited, so the screen closes; the
				// toast still follows.
				if (userInfoManager.getUserInfo() == null) {
					goBack();
				}
				// Failures with code 499 are not shown to the user.
				if (code != 499) {
					showToast(description);
				}
				hideProgress2();
			}
		});

		fullNameField.addTextChangedListener(
				new SimpleTextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {

						setSaveEnabled(!AppHelper.isBlank(s));
					}
				});

		if (FeatureFlags.getInstance().isSsoEnabled())
			usernameField.setVisibility(View.GONE);
	}

	void save() {

		showProgress2();

		UserInfo userInfo = userInfoManager.getUserInfo();

		if (userInfo != null) {

			userInfo.setFullName(fullNameField.getText().toString());
			// Stored in lower case, so a selected "EUR" is saved as "eur".
			userInfo.setBillingCurrency(currencySpinner.getSelectedItem().toString().toLowerCase());

			userInfoManager.saveUserInfo(userInfo, this);

		} else {

			// With no user info there is nothing to update, so an error toast is shown and the
			// screen closes.
			AppLog.logError(TAG, "Try to save userinfo with null UserInfo object");

			showToastRes(R.string.something_wrong);
			goBack();
		}
	}

	protected void populateFields() {

		UserInfo userInfo = userInfoManager.getUserInfo();

		if (userInfo != null) {

			emailField.setText(userInfo.getEmail());

			fullNameField.setText(userInfo.getFullName());
			// Moves the cursor to the end of the loaded name.
			fullNameField.setSelection(fullNameField.getText() != null ? fullNameField.getText().length() : 0);

			if (!TextUtils.isEmpty(userInfo.getBillingCurrency())) {
				// For example, a stored "eur" is looked up as "EUR"; a code missing from the list
				// gives -1.
				int position = currencyCodes.indexOf(userInfo.getBillingCurrency().toUpperCase());
				try {
					// Any exception from setSelection is reported, and populateFields ends
					// normally.
					currencySpinner.setSelection(position);
				} catch (Exception e) {
					AppLog.logErrorReport(TAG, "Unsupported billing currency = " + userInfo.getBillingCurrency());
				}
			}
		}
	}

	@Override
	public void showProgress2() {

		setSaveEnabled(false);
		ViewUtils.hideKeyboard(fullNameField);
		super.showProgress2();
	}

	@Override
	public void hideProgress2() {

		super.hideProgress2();
		setSaveEnabled(!AppHelper.isTextEmpty(fullNameField));
	}

	private void setSaveEnabled(boolean enabled) {

		if (saveMenuItem != null)
			saveMenuItem.setEnabled(enabled);
	}

	@Override
	public void onSucceeded() {

		showToast(BaseApplication.getContext().getString(R.string.profile_update_successful));

		// The callback may arrive after the fragment is detached, so goBack runs only while the
		// fragment is still added.
		if (isAdded())
			goBack();
	}

	@Override
	public void onFailed(int code, String description) {

		showToast(BaseApplication.getContext().getString(R.string.profile_update_failed));
		// Progress is hidden only on failure; on success the screen closes instead.
		hideProgress2();
	}
}
