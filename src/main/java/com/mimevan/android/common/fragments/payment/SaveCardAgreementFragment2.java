package com.mimevan.android.common.fragments.payment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.common.widgets.AutoResizeTextView;
import com.mimevan.android.common.widgets.HtmlTextView;
import com.mimevan.android.resources.R;

public final class SaveCardAgreementFragment2 extends SaveCardAgreementFragment implements org.a.a.b.a, org.a.a.b.b {

	private final org.a.a.b.c viewBinder = new org.a.a.b.c();
	private View rootView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back at the end, so whatever was set before is
        // restored once super.onCreate has run with viewBinder in place.
        org.a.a.b.c previousScope = org.a.a.b.c.a(viewBinder);
        showProgressFragment( savedInstanceState );
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a( previousScope );
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T a(int id) {
		// Returns null before onCreateView and after onDestroyView, so every lookup in
		// a(org.a.a.b.a) must handle null.
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	@Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        // A view from the superclass wins. The layout is inflated only as a fallback, with
        // attachToRoot false because the fragment manager attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_save_card_agreement, container, false);
        }
        return rootView;
    }
	
	  @Override
	  public void onDestroyView() {
	        super.onDestroyView();
	        // These are cleared so the fragment keeps no references into a destroyed view
	        // hierarchy. They are assigned again on the next onViewCreated.
	        rootView = null;
	        toolbar = null;
	        titleView = null;	        
	        agreementTextView = null;
	    }
	
	private void showProgressFragment( final Bundle savedInstanceState ) {
        org.a.a.b.c.a( (org.a.a.b.b) this );
        loadArguments();
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This must run after onCreateView has set rootView, because every lookup goes through
		// a(int).
		viewBinder.a((org.a.a.b.a) this);
	}

	public static Builder newBuilder() {
        return new Builder();
    }
	
	@Override
	public void a(org.a.a.b.a target) {
		toolbar = (Toolbar) target.a(R.id.toolbar_view);
        titleView = (AutoResizeTextView) target.a(R.id.title);
        agreementTextView = (HtmlTextView) target.a(R.id.top);

        final View agreeButton = target.a(R.id.btn_agree);
        final View disagreeButton = target.a(R.id.btn_disagree);
        
        // A layout without one of these buttons simply gets no listener for it.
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

        // These run only after the three view fields above have been assigned.
        setupToolbar();
        showAgreement();
	}

	 private void loadArguments() {
        final Bundle arguments = getArguments();
		if( arguments != null ) {
        	// The key must match the one Builder.setCardLast4 writes. If it is absent,
        	// agreementPaymentItems keeps its current value.
        	if( arguments.containsKey( "mCardLast4" ) ) {	        	
        		agreementPaymentItems = arguments.getString( "mCardLast4" );
        	}
		}
    }

	/**
	 * setCardLast4 stores its value under the key that loadArguments reads back.
	 */
	public static class Builder extends org.a.a.a.c<Builder, SaveCardAgreementFragment> {

        public Builder setCardLast4( final String cardLast4 ) {
        	a.putString("mCardLast4", cardLast4);
            return this;
        }
    }
}
