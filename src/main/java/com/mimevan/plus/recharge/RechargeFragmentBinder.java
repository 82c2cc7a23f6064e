/*
 * Connects RechargeFragment to its recharge layout. During onCreate it registers for view-change
 * notification, and it inflates the layout when the superclass returns no view. After
 * onViewCreated it looks up the views and attaches click handlers for contacts, contact-us and
 * recharge, then runs setupToolbar and bindListeners. It also passes the contact chosen in the
 * contacts screen back to the fragment. In onDestroyView it clears the view references.
 */
package com.mimevan.plus.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.widgets.FormattedNumberEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeFragmentBinder
    extends RechargeFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public RechargeFragmentBinder() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so that the registration in showProgressFragment goes to
        // annotationHelper. The previous notifier is restored once creation finishes.
        OnViewChangedNotifier parentHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        showProgressFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(parentHelper);
    }

    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        } else {
            return (T) rootView.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        // Clearing these fields after super.onDestroyView means the state controller must not run
        // between this call and the next onViewChanged.
        super.onDestroyView();
        rootView = null;

        toolbar = null;
        numberInput = null;
        rechargeButton = null;
        errorText = null;
        contactsButton = null;
        serverStatus = null;
    }

    private void showProgressFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    @SuppressWarnings("unchecked")
    public void onViewChanged(HasViews hasViews) {
        final HasViews finder = hasViews;
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar_view);
        numberInput = (FormattedNumberEditText) finder.internalFindViewById(R.id.dialer_number);
        rechargeButton = (Button) finder.internalFindViewById(R.id.recharge);
        // The errorText field is the contact-us view; tapping it opens the payments screen through
        // openContactUs.
        errorText = (TextView) finder.internalFindViewById(R.id.btn_go_contact_us);
        contactsButton = (ImageButton) finder.internalFindViewById(R.id.btn_go_contacts);
        serverStatus = (com.mimevan.plus.widgets.RechargeWidget.ServerStatusView) finder.internalFindViewById(R.id.recharge_server_status);
        // Each handler is attached only if its view exists in the layout. A missing view just gets
        // no handler instead of failing here.
        if (contactsButton != null) {
            contactsButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    openContacts();
                }

            });
        }
        if (errorText != null) {
            errorText.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    openContactUs();
                }

            });
        }
        if (rechargeButton != null) {
            rechargeButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    submitRecharge();
                }

            });
        }
        setupToolbar();
        // bindListeners comes last because it needs numberInput and creates the dialpad that
        // setInputEnabled later uses.
        bindListeners();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Matches the request code used by openContacts.
        case 65034:
            // A missing result or missing extras falls back to an empty Bundle. That yields a null
            // contact, which setSelectedContact ignores.
            ContactInfo _contact = (data == null || data.getExtras() == null ? new Bundle() : data.getExtras()).getParcelable("extra.RECHARGE_CONTACT");
            setSelectedContact(_contact);
            break;
        }
    }

    @Override
    protected void showProductList() {
        // The load callback can arrive after the fragment is detached. Without an activity the
        // product list is not built and no screen is started.
        if(getActivity() != null) {
            super.showProductList();
        }
    }

}
