package com.mimevan.plus.screens.main;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Settings screen; binds the switches of its layout once they are inflated
 *
 */
public final class SettingsFragment
        extends SettingsBaseFragment
        implements HasViews, OnViewChangedListener
    {
    private View rootView;

    /**
     * Notifies the view-change listeners once the views are available
     */
    private final OnViewChangedNotifier injectionContext = new OnViewChangedNotifier();

    /**
     * Makes this fragment's notifier the current one while the super class
     * is created, then restores the previous one
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep the returned value: passing it back after super.onCreate is what restores the
        // previous notifier.
        OnViewChangedNotifier injectionScope = OnViewChangedNotifier.replaceNotifier(this.injectionContext);
        // Registration runs before super.onCreate, while this fragment's notifier is current.
        showProgressFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectionScope);
    }

    /**
     * Finds a view in the root view, or returns null before it is inflated
     *
     * @param id the {@code id} of the view
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        // Unchecked cast; a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) rootView.findViewById(id);
    }

    /**
     * Inflates the settings layout when the super class provides no view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set here: every internalFindViewById lookup returns null until it is.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return rootView;
    }

    /**
     * Resets the rootView and the bound views
     */
    @Override
    public void onDestroyView() {
        // The switches are cleared with the view, so their listeners are not held past it;
        // onViewChanged(hasViews) binds and wires them again.
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        firstSwitch = null;
        secondSwitch = null;
        thirdSwitch = null;
    }

    /**
     * Registers this fragment for view-change callbacks
     */
    private void showProgressFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }


    /**
     * Notifies the listeners that the views are available
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups go through internalFindViewById against the rootView set in onCreateView.
        injectionContext.notifyViewChanged((HasViews) this);
    }

    /**
     * Callback which is invoked by
     * {@link #injectionContext}
     * once the views are available
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        // firstSwitch, secondSwitch and thirdSwitch map to the auto login, sounds and vibration
        // ids, and each has its matching on...Changed handler.
        firstSwitch = (SwitchCompat) hasViews.internalFindViewById(R.id.login_auto_switch);
        secondSwitch = (SwitchCompat) hasViews.internalFindViewById(R.id.sounds_switch);
        thirdSwitch = (SwitchCompat) hasViews.internalFindViewById(R.id.vibration_switch);
        // Each switch may be absent from the layout; only the ones found get a listener.
        if (firstSwitch != null) {
            firstSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingsFragment.this.onFirstSwitchChanged(compoundButton, isChecked);
                }
            
            });
        }
        if (secondSwitch != null) {
            secondSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingsFragment.this.onSecondSwitchChanged(compoundButton, isChecked);
                }
            
            });
        }
        if (thirdSwitch != null) {
            thirdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SettingsFragment.this.onThirdSwitchChanged(compoundButton, isChecked);
                }
            
            });
        }
        setupToolbar();
        // The listeners are already attached, so from here on any setChecked that changes a switch
        // also calls its on...Changed handler.
        refreshSwitches();
    }
}
