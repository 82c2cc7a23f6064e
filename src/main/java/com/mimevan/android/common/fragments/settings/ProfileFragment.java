/*
 * Profile settings screen wired in the AndroidAnnotations style on top of FormFragment. onCreate
 * installs its notifier so init can register the fragment as a listener and turn on the options
 * menu. onViewCreated then fires onViewChanged, which binds the toolbar, container, name,
 * username, email and currency views, sets up the toolbar and calls FormFragment's init. The save
 * menu item calls save; save and onFailed are skipped once the fragment has no activity.
 */
package com.mimevan.android.common.fragments.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.MenuIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment extends FormFragment implements HasViews, OnViewChangedListener
{
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // View-change listeners registered during init go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Must run while the replacement notifier is installed, so the listener registers on
        // onViewChangedNotifier.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Null outside the window between onCreateView and onDestroyView.
        return this.contentView == null ? null : this.contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null)
        {
            // Used only when the superclass returns no view; inflated without attaching.
            contentView = inflater.inflate(LayoutIds.fragment_profile, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Every view bound in onViewChanged is cleared here and bound again when the view is
        // recreated.
        contentView = null;
        toolbar = null;
        container = null;
        fullNameField = null;
        usernameField = null;
        emailField = null;
        currencySpinner = null;
    }

    private void init(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Without this, onCreateOptionsMenu would not be called and the save item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        toolbar = (Toolbar) hasViews.internalFindViewById(ViewIds.toolbar_view);
        container = (ViewGroup) hasViews.internalFindViewById(ViewIds.screen_content);
        fullNameField = (EditText) hasViews.internalFindViewById(ViewIds.name);
        usernameField = (EditText) hasViews.internalFindViewById(ViewIds.username);
        emailField = (EditText) hasViews.internalFindViewById(ViewIds.email);
        currencySpinner = (Spinner) hasViews.internalFindViewById(ViewIds.billing_currency);
        setupToolbar();
        // The no-argument init, separate from the private init(Bundle), runs only after all the
        // fields above are bound.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(MenuIds.save, menu);
        // saveMenuItem is looked up right after inflating the save menu, before super runs.
        saveMenuItem = menu.findItem(ViewIds.save_menu_item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        // The save item is consumed here; every other item goes to the superclass.
        if (item.getItemId() == ViewIds.save_menu_item)
        {
            save();
            handled = true;
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    // Skipped once the fragment is detached from its activity
    @Override
    protected void save()
    {
        if (getActivity() != null)
        {
            super.save();
        }
    }

    @Override
    public void onFailed(int error, String message)
    {
        // A failure reported after the fragment leaves its activity is dropped.
        if (getActivity() != null)
        {
            super.onFailed(error, message);
        }
    }
}
