package com.mimevan.android.common.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mimevan.android.common.model.CountryInfo;
import com.mimevan.android.resources.AppResources;

import org.a.a.b.a;
import org.a.a.b.b;
import org.a.a.b.c;

public final class EditNumberWithMobileSelectorFragment_ extends PhoneNumberFragment implements a, b {

    private View rootView;
    private final c viewInjector = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c previousScope = c.a(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousScope);
    }

    @Override
    public <T extends View> T a(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutIds.fragment_select_number, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        countryCodeField = null;
        phoneField = null;
    }

    private void inject(final Bundle savedInstanceState) {
        c.a((b) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.a((a) this);
    }

    @Override
    public void a(a hasViews) {
        toolbar = (Toolbar) hasViews.a(AppResources.ViewIds.toolbar_view);
        countryCodeField = (EditText) hasViews.a(AppResources.ViewIds.code);
        phoneField = (EditText) hasViews.a(AppResources.ViewIds.number);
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
            case 876:
                {
                    Bundle extras = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
                    onCountrySelected(resultCode, data, (CountryInfo) extras.getParcelable("DATA"));
                    break;
                }
            default:
                break;
        }
    }

    @Override
    protected void addTextWatcher() {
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
