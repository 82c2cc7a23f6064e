/*
 * Shows the save-card agreement screen and binds its views through the AndroidAnnotations
 * notifier. onCreate registers this fragment as a view-change listener and reads the card
 * argument. onCreateView keeps the root view, and onViewCreated then fires onViewChanged, which
 * looks up the toolbar, title, agreement text and buttons, wires the button clicks, and calls
 * setupToolbar and showAgreement. onDestroyView drops every view reference. The Builder writes the
 * card argument under the same key that loadArguments reads.
 */
package com.mimevan.android.common.fragments.payment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.common.widgets.AutoResizeTextView;
import com.mimevan.android.common.widgets.HtmlTextView;
import com.mimevan.android.resources.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SaveCardAgreementFragment2 extends SaveCardAgreementFragment implements HasViews, OnViewChangedListener {

	/**
	 * Notifier owned by this fragment: it collects the listeners registered during onCreate and
	 * fires them once in onViewCreated.
	 */
	private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
	/**
	 * Set in onCreateView and cleared in onDestroyView; internalFindViewById uses it for every
	 * lookup.
	 */
	private View rootView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewBinder the current static notifier, so that registerOnViewChangedListener in
        // showProgressFragment attaches to this fragment; the previous notifier is restored
        // afterwards so registrations made elsewhere do not land here.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Registers the listener and copies the arguments before super.onCreate runs.
        showProgressFragment( savedInstanceState );
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier( previousScope );
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView and after onDestroyView, so every lookup in
		// onViewChanged(HasViews) must handle null.
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	@Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        // The parent's view is used if it returns one; otherwise the agreement layout is inflated
        // with attachToRoot false, because the fragment manager attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_save_card_agreement, container, false);
        }
        return rootView;
    }
	
	  @Override
	  public void onDestroyView() {
	        super.onDestroyView();
	        rootView = null;
	        // These fields are reassigned by onViewChanged when the next view is created, so
	        // clearing them here keeps the destroyed view hierarchy from being held.
	        toolbar = null;
	        titleView = null;	        
	        agreementTextView = null;
	    }
	
	/**
	 * Only takes effect on viewBinder while onCreate has it swapped in as the current notifier.
	 */
	private void showProgressFragment( final Bundle savedInstanceState ) {
        OnViewChangedNotifier.registerOnViewChangedListener( (OnViewChangedListener) this );
        loadArguments();
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This must run after onCreateView has set rootView, because every lookup goes through
		// internalFindViewById(int).
		viewBinder.notifyViewChanged((HasViews) this);
	}

	public static Builder newBuilder() {
        return new Builder();
    }
	
	@Override
	public void onViewChanged(HasViews target) {
		// Each lookup can return null if the layout lacks the id; only the two buttons are
		// null-checked here.
		toolbar = (Toolbar) target.internalFindViewById(R.id.toolbar_view);
        titleView = (AutoResizeTextView) target.internalFindViewById(R.id.title);
        agreementTextView = (HtmlTextView) target.internalFindViewById(R.id.top);

        final View agreeButton = target.internalFindViewById(R.id.btn_agree);
        final View disagreeButton = target.internalFindViewById(R.id.btn_disagree);
        
        if( agreeButton != null ) {
        	agreeButton.setOnClickListener( new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			finishWithResult();
				}
        	});
        }
        
        if( disagreeButton != null ) {
        	disagreeButton.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishActivity();					
				}
			});
        }

        // Runs after the fields above are assigned, since both calls are inherited and may read
        // them.
        setupToolbar();
        showAgreement();
	}

	 /**
	  * If there are no arguments or the key is absent, agreementPaymentItems keeps whatever value
	  * it already had.
	  */
	 private void loadArguments() {
        final Bundle arguments = getArguments();
		if( arguments != null ) {
        	if( arguments.containsKey( "mCardLast4" ) ) {	        	
        		agreementPaymentItems = arguments.getString( "mCardLast4" );
        	}
		}
    }

	public static class Builder extends FragmentBuilder<Builder, SaveCardAgreementFragment> {

        public Builder setCardLast4( final String cardLast4 ) {
        	// This key must match the string checked in loadArguments, or the value is never read
        	// back.
        	args.putString("mCardLast4", cardLast4);
            return this;
        }

        /**
         * Returns the binding subclass typed as the base fragment, carrying the args bundle filled
         * by the setters, e.g. newBuilder().setCardLast4(x).build().
         */
        public SaveCardAgreementFragment build() {
        	SaveCardAgreementFragment2 fragment = new SaveCardAgreementFragment2();
        	fragment.setArguments(args);
            return fragment;
        }
    }
}
