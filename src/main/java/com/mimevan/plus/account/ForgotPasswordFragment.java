/*
 * Binds the forgot-password screen's views onto fields inherited from FormFragment and wires its
 * submit button to resetPassword. onCreate makes viewNotifier the current notifier just long
 * enough for initInjection to register this fragment on it. onCreateView keeps the root in
 * contentView, and onViewCreated then fires viewNotifier, which calls back onViewChanged to look
 * views up under that root. onDestroyView drops every bound reference, and the next view creation
 * binds them again.
 */
package com.mimevan.plus.account;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordFragment extends FormFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Route view-changed callbacks to this fragment's notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // This call must sit between the two replaceNotifier calls, because registration goes to
        // whichever notifier is current.
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made then leaves
        // the field null.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // fragment_forgot_password is inflated only when the base class supplies no root, with
        // attachToRoot false so the fragment manager can attach it to the container.
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_forgot_password, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        titleView = null;
        usernameField = null;
        emailField = null;
    }

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Each cast throws ClassCastException if the layout gives that id a different view type; a
        // missing id just leaves the field null.
        usernameField = (MaterialEditText) hasViews.internalFindViewById(R.id.etUsername);
        emailField = (MaterialEditText) hasViews.internalFindViewById(R.id.etEmail);
        View submitView = hasViews.internalFindViewById(R.id.submit);
        // If the layout has no submit view, no listener is set and this screen offers no click
        // path to resetPassword.
        if (submitView != null) {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgotPasswordFragment.this.resetPassword();
                }
            });
        }
        setupToolbar();
        setupFields();
    }

    @UiThread
    @Override
    public void onSucceeded() {
        // The support-library UiThread annotation only marks the expected thread; this check drops
        // a result that arrives after the fragment has left its activity.
        if (getActivity() != null) {
            super.onSucceeded();
        }
    }

    @UiThread
    @Override
    public void onFailed(final int code, final String message) {
        if (getActivity() != null) {
            super.onFailed(code, message);
        }
    }

    public static class Builder extends FragmentBuilder<Builder, FormFragment> {
        /**
         * Returns a ForgotPasswordFragment typed as FormFragment, carrying any arguments set on
         * the builder.
         */
        public FormFragment build() {
            ForgotPasswordFragment fragment = new ForgotPasswordFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
