/*
 * Binds ResetPasswordFormFragment to its layout and wraps its flow steps in optional timing logs.
 * During onCreate it registers as a view-change listener. onCreateView falls back to the reset
 * layout when the parent gives no view. After onViewCreated, onViewChanged looks up the toolbar,
 * title and both password fields, wires the submit button, and calls setupToolbar and then
 * setupViews. Each overridden step logs entry and exit with elapsed milliseconds when INFO logging
 * is enabled for the "ResetPasswordFragment" tag, and otherwise just calls the parent.
 */
package com.mimevan.android.common.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import com.mimevan.api.LoginErrorMessage;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetPasswordFragment extends ResetPasswordFormFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap sends the registration in init to this fragment's notifier, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the view's lifetime, since contentView only exists between
        // onCreateView and onDestroyView.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(LayoutIds.fragment_reset_password, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view field is dropped with the view. Code that runs later, such as result
        // handlers, must therefore expect nulls.
        contentView = null;
        toolbar = null;
        titleView = null;
        newPasswordField = null;
        confirmPasswordField = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(ViewIds.toolbar_view);
        titleView = (TextView) hasViews.internalFindViewById(ViewIds.toolbar_title);
        newPasswordField = (EditText) hasViews.internalFindViewById(ViewIds.pass1);
        confirmPasswordField = (EditText) hasViews.internalFindViewById(ViewIds.pass2);
        // The submit button is optional. If the layout lacks it, only the keyboard Go action can
        // submit.
        View submitButton = hasViews.internalFindViewById(ViewIds.submit);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSendClicked2();
                }
            });
        }
        setupToolbar();
        // setupViews comes last because it uses both password fields, which are assigned above.
        setupViews();
    }

    @Override
    protected void closeScreen2() {
        // Priority 4 is Log.INFO. The finally block logs the exit line even if the parent throws.
        // The duration is the wall-clock difference; for example, a start at 1200 ms and an end at
        // 1235 ms logs 35.
        if (Log.isLoggable("ResetPasswordFragment", 4)) {
            Log.i("ResetPasswordFragment", "Entering [void closeScreen()]");
            long startTime = System.currentTimeMillis();
            try {
                super.closeScreen2();
                return;
            } finally {
                Log.i("ResetPasswordFragment", String.format("Exiting [void closeScreen()], duration in ms: %d", new Object[]{Long.valueOf(System.currentTimeMillis() - startTime)}));
            }
        } else {
            super.closeScreen2();
            return;
        }
    }

    @Override
    protected void resetSucceeded2() {
        // The same conditional timing wrapper around the success handler, which saves credentials
        // and opens sign-in.
        if (Log.isLoggable("ResetPasswordFragment", 4)) {
            Log.i("ResetPasswordFragment", "Entering [void resetSucceeded()]");
            long startTime = System.currentTimeMillis();
            try {
                super.resetSucceeded2();
                return;
            } finally {
                Log.i("ResetPasswordFragment", String.format("Exiting [void resetSucceeded()], duration in ms: %d", new Object[]{Long.valueOf(System.currentTimeMillis() - startTime)}));
            }
        } else {
            super.resetSucceeded2();
            return;
        }
    }

    @Override
    protected void resetFailed(String msg) {
        // The same wrapper, with the failure text included in the entry line.
        if (Log.isLoggable("ResetPasswordFragment", 4)) {
            Log.i("ResetPasswordFragment", String.format("Entering [void accountCreationFailed(msg = %s)]", new Object[]{msg}));
            long startTime = System.currentTimeMillis();
            try {
                super.resetFailed(msg);
                return;
            } finally {
                Log.i("ResetPasswordFragment", String.format("Exiting [void accountCreationFailed(String)], duration in ms: %d", new Object[]{Long.valueOf(System.currentTimeMillis() - startTime)}));
            }
        } else {
            super.resetFailed(msg);
            return;
        }
    }

    @Override
    protected void resetFailedWithError(LoginErrorMessage extendedError) {
        // The same wrapper, with the error object's string form included in the entry line.
        if (Log.isLoggable("ResetPasswordFragment", 4)) {
            Log.i("ResetPasswordFragment", String.format("Entering [void accountCreationFailed(extendedError = %s)]", new Object[]{extendedError}));
            long startTime = System.currentTimeMillis();
            try {
                super.resetFailedWithError(extendedError);
                return;
            } finally {
                Log.i("ResetPasswordFragment", String.format("Exiting [void accountCreationFailed(LoginErrorMessage)], duration in ms: %d", new Object[]{Long.valueOf(System.currentTimeMillis() - startTime)}));
            }
        } else {
            super.resetFailedWithError(extendedError);
            return;
        }
    }

    @Override
    protected void showLoginForm2() {
        // The same wrapper around the switch to the sign-in screen.
        if (Log.isLoggable("ResetPasswordFragment", 4)) {
            Log.i("ResetPasswordFragment", "Entering [void showLoginForm()]");
            long startTime = System.currentTimeMillis();
            try {
                super.showLoginForm2();
                return;
            } finally {
                Log.i("ResetPasswordFragment", String.format("Exiting [void showLoginForm()], duration in ms: %d", new Object[]{Long.valueOf(System.currentTimeMillis() - startTime)}));
            }
        } else {
            super.showLoginForm2();
            return;
        }
    }

    @Override
    protected void activate2() {
        // The same wrapper around the activation step that onCreate calls for a valid link when no
        // one is signed in.
        if (Log.isLoggable("ResetPasswordFragment", 4)) {
            Log.i("ResetPasswordFragment", "Entering [void activate()]");
            long startTime = System.currentTimeMillis();
            try {
                super.activate2();
                return;
            } finally {
                Log.i("ResetPasswordFragment", String.format("Exiting [void activate()], duration in ms: %d", new Object[]{Long.valueOf(System.currentTimeMillis() - startTime)}));
            }
        } else {
            super.activate2();
            return;
        }
    }

    @Override
    protected void onSendClicked2() {
        // The same wrapper around submit, which is reached from both the button and the keyboard
        // Go action.
        if (Log.isLoggable("ResetPasswordFragment", 4)) {
            Log.i("ResetPasswordFragment", "Entering [void onSendClicked()]");
            long startTime = System.currentTimeMillis();
            try {
                super.onSendClicked2();
                return;
            } finally {
                Log.i("ResetPasswordFragment", String.format("Exiting [void onSendClicked()], duration in ms: %d", new Object[]{Long.valueOf(System.currentTimeMillis() - startTime)}));
            }
        } else {
            super.onSendClicked2();
            return;
        }
    }

    public static class Builder extends FragmentBuilder<Builder, ResetPasswordFormFragment> {
        @Override
        public ResetPasswordFormFragment build() {
            // Returned with the parent type, but the instance carries this subclass's view binding
            // and the builder's arguments.
            ResetPasswordFragment fragment = new ResetPasswordFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
