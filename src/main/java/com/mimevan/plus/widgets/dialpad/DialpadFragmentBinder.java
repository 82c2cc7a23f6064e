/*
 * Subclass that gives DialpadFragment its views: it inflates fragment_dialpad and, once the view
 * exists, looks up each key by id, fills the protected fields and calls setupKeys. The link runs
 * through an OnViewChangedNotifier registered during onCreate and fired from onViewCreated, so the
 * lookup runs only after the root view is stored. onDestroyView clears the root and every key
 * field, which the parent's null checks then skip. newBuilder yields instances of this class
 * carrying the builder's arguments.
 */
package com.mimevan.plus.widgets.dialpad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds DialpadFragment to the fragment_dialpad layout and wires its keys.
 */
public final class DialpadFragmentBinder
    extends DialpadFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so the registration goes to this instance's annotationHelper;
        // the previous one is then restored for other fragments.
        OnViewChangedNotifier parentHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(parentHelper);
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        } else {
            return (T) rootView.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; otherwise the dialpad layout is inflated without
        // attaching it, since the fragment manager attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dialpad, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these means later calls such as setKeysEnabled touch no views of a destroyed
        // layout.
        rootView = null;
        digitKeys = null;
        starKey = null;
        poundKey = null;
        plusKey = null;
        clearKey = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this instance, the only listener registered with annotationHelper
        // in onCreate.
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    public static DialpadFragmentBuilder newBuilder() {
        return new DialpadFragmentBuilder();
    }

    public void onViewChanged(HasViews hasViews) {
        final HasViews finder = hasViews;
        // The array index equals the digit, which setupKeys turns into the key code; a missing id
        // leaves a null entry that bindKey and setEnabled skip.
        digitKeys = new View[] {
                finder.internalFindViewById(R.id.dialpad_key_0),
                finder.internalFindViewById(R.id.dialpad_key_1),
                finder.internalFindViewById(R.id.dialpad_key_2),
                finder.internalFindViewById(R.id.dialpad_key_3),
                finder.internalFindViewById(R.id.dialpad_key_4),
                finder.internalFindViewById(R.id.dialpad_key_5),
                finder.internalFindViewById(R.id.dialpad_key_6),
                finder.internalFindViewById(R.id.dialpad_key_7),
                finder.internalFindViewById(R.id.dialpad_key_8),
                finder.internalFindViewById(R.id.dialpad_key_9)
        };
        starKey = finder.internalFindViewById(R.id.dialpad_key_star);
        poundKey = finder.internalFindViewById(R.id.dialpad_key_pound);
        plusKey = finder.internalFindViewById(R.id.dialpad_key_plus);
        clearKey = finder.internalFindViewById(R.id.dialpad_key_clear);
        // Runs after every lookup so the listeners and the enabled state reach the fresh views.
        setupKeys();
    }

    public static class DialpadFragmentBuilder
        extends FragmentBuilder<DialpadFragmentBuilder, DialpadFragment>
    {

        public DialpadFragment build() {
            DialpadFragmentBinder fragment = new DialpadFragmentBinder();
            // args belongs to FragmentBuilder, so arguments set on the builder reach the fragment.
            fragment.setArguments(args);
            return fragment;
        }

    }

}
