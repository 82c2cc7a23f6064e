/*
 * Binds the phone-number entry screen's views into PhoneNumberFragment through the
 * AndroidAnnotations notifier API. onCreate registers this fragment with its own notifier. After
 * the view exists, onViewChanged binds the toolbar, country-code and number fields, makes the code
 * field open the country picker, and sets up the toolbar and text watcher. Picker results come
 * back through onActivityResult and go to onCountrySelected.
 */
package com.mimevan.android.common.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mimevan.android.common.model.CountryPrefixItem;
import com.mimevan.android.resources.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditNumberWithMobileSelectorFragment_ extends PhoneNumberFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped only while inject runs, so this fragment registers with
        // its own viewInjector; the previous notifier is then restored.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so bound fields become null at
        // those times.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // fragment_select_number is inflated only when the superclass supplies no view.
            rootView = inflater.inflate(AppResources.LayoutIds.fragment_select_number, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All bound views are released with the view; onViewChanged binds them again for the next
        // view.
        rootView = null;
        toolbar = null;
        countryCodeField = null;
        phoneField = null;
    }

    private void inject(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the parent has already done its own view setup
        // before fields are bound here.
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(AppResources.ViewIds.toolbar_view);
        countryCodeField = (EditText) hasViews.internalFindViewById(AppResources.ViewIds.code);
        phoneField = (EditText) hasViews.internalFindViewById(AppResources.ViewIds.number);
        // The picker is wired only if the layout has the code field; setupToolbar and
        // addTextWatcher run regardless.
        if (countryCodeField != null) {
            countryCodeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCountryPicker();
                }
            });
        }
        setupToolbar();
        addTextWatcher();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Request code 876 carries the country picker result. Other codes are left to the
            // superclass call above.
            case 876:
                {
                    // A missing intent or extras falls back to an empty Bundle, so the item is
                    // null instead of a NullPointerException. The result code is passed through
                    // unchanged, including a cancel.
                    Bundle extras = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
                    onCountrySelected(resultCode, data, (CountryPrefixItem) extras.getParcelable("DATA"));
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void addTextWatcher() {
        // Level 4 is Log.INFO. When that level is loggable for the tag, the super call is timed
        // and its duration in milliseconds is logged, even if it throws; otherwise it just runs.
        if (Log.isLoggable("EditNumberWithMobileSel", 4)) {
            Log.i("EditNumberWithMobileSel", "Entering [void init()]");
            long startTime_ = System.currentTimeMillis();
            try {
                super.addTextWatcher();
            } finally {
                Log.i("EditNumberWithMobileSel", String.format("Exiting [void init()], duration in ms: %d", (System.currentTimeMillis() - startTime_)));
            }
        } else {
            super.addTextWatcher();
        }
    }
}
