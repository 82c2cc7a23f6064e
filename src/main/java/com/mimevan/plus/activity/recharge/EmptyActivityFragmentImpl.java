/*
 * Wires EmptyActivityFragment to its layout. During onCreate the fragment registers itself with a
 * scoped OnViewChangedNotifier. Once the view exists, onViewCreated fires that notifier, which
 * calls onViewChanged to find the toolbar and the start button, attach the click handler and set
 * up the toolbar. Instances come from the nested builder, which carries the arguments bundle.
 */
package com.mimevan.plus.activity.recharge;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyActivityFragmentImpl extends EmptyActivityFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around injectTarget and super.onCreate, so the
        // registration lands on this fragment's own helper. The previous notifier is restored
        // afterwards so other scopes are unaffected.
        OnViewChangedNotifier previousScopeHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectTarget(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScopeHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so callers such as
        // onViewChanged must handle a null view.
        return rootView == null ? null : (T)rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to the empty-activity layout when the superclass supplies no view.
            rootView = inflater.inflate(R.layout.fragment_activity_empty, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references keeps the fragment from holding a destroyed view hierarchy.
        rootView = null;
        toolbar = null;
    }

    private void injectTarget(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static EmptyActivityFragmentBuilder newInstance() {
        return new EmptyActivityFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar_view);
        View startNowView = finder.internalFindViewById(R.id.start_now);
        if (startNowView != null) {
            startNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EmptyActivityFragmentImpl.this.openDrawerScreen();
                }
            });
        }

        setupToolbar();
    }

    @Override
    protected void openDrawerScreen() {
        // The click can arrive after the fragment is detached. Without an activity, neither the
        // broadcast nor the tracking happens.
        if(getActivity() != null) {
            super.openDrawerScreen();
        }
    }

    public static class EmptyActivityFragmentBuilder extends FragmentBuilder<EmptyActivityFragmentBuilder, EmptyActivityFragment> {

        @Override
        public EmptyActivityFragment build() {
            EmptyActivityFragmentImpl fragment_ = new EmptyActivityFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
