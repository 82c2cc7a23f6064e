/*
 * Binds the sign-in screen's views onto fields of the common SignInFragment and wires the
 * forgot-password and sign-in buttons. In onCreate, initInjection registers this fragment on
 * viewNotifier and copies any activated account from the arguments, both before the base onCreate
 * runs. onViewCreated fires the notifier, so onViewChanged looks views up under contentView and
 * then sets up the toolbar and fills the fields. onDestroyView releases every bound view for the
 * next view to rebind.
 */
package com.mimevan.plus.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInFragment extends SignInBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Route view-changed callbacks to this fragment's notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Because this runs before super.onCreate, activatedAccount is already read when the base
        // onCreate executes.
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            // Used only if the base class returns no root view; with attachToRoot false, the
            // fragment manager does the attaching.
            contentView = inflater.inflate(R.layout.fragment_sign_in, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        titleView = null;
        scrollView = null;
        usernameField = null;
        passwordField = null;
    }

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readActivatedAccount();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewNotifier.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        titleView = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scroller);
        usernameField = (MaterialEditText) hasViews.internalFindViewById(R.id.username);
        // The password view is bound as a plain EditText and the username as a MaterialEditText; a
        // different type under either id throws ClassCastException.
        passwordField = (EditText) hasViews.internalFindViewById(R.id.password);
        View forgotPasswordView = hasViews.internalFindViewById(R.id.btn_forgot_pswd);
        View signInView = hasViews.internalFindViewById(R.id.btn_sign_in);
        if (forgotPasswordView != null) {
            forgotPasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignInFragment.this.openForgotPassword();
                }
            });
        }
        // Each listener is set only if its button exists in the layout.
        if (signInView != null) {
            signInView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SignInFragment.this.signIn();
                }
            });
        }
        setupToolbar();
        // Follows binding, so the fields it fills are the ones just looked up.
        populateFields();
    }

    private void readActivatedAccount() {
        Bundle arguments = getArguments();
        // A missing key leaves activatedAccount unchanged, while a key mapped to null sets it to
        // null; the arguments come from the Builder's setArguments call.
        if (arguments != null && arguments.containsKey("arg.ACTIVATED_ACCOUNT")) {
            activatedAccount = arguments.getString("arg.ACTIVATED_ACCOUNT");
        }
    }

    public static class Builder extends FragmentBuilder<Builder, SignInBaseFragment> {
        /**
         * Builds a SignInFragment typed as SignInBaseFragment, with the builder's arguments.
         */
        public SignInBaseFragment build() {
            SignInFragment fragment = new SignInFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
