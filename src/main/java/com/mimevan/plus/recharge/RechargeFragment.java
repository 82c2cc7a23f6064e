/*
 * Lets the user enter or pick a phone number, loads recharge products for it and opens the amount
 * screen with them. The number comes from the dialpad child fragment or from a contact picked in
 * another activity. Its validity state decides whether the recharge button is enabled.
 * submitRecharge disables input and asks the store manager to load items. The callback then builds
 * one payment item per "imtu" store item and starts RechargeAmountBinder in a host activity, or
 * shows an error. RechargeStateController handles the visibility and enabling of the button,
 * status view, contact-us view and input. A promotion dialog is offered on resume and again when a
 * promotion-loaded broadcast arrives while the screen is resumed.
 */
package com.mimevan.plus.recharge;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.commerce.StoreManager;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.android.common.location.FeedbackPlayer;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.managers.ContactsHelper;
import com.mimevan.plus.managers.PromotionManager;
import com.mimevan.plus.contacts.AllContactsFragment;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.screens.TitledFragment;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.widgets.FormattedNumberEditText;
import com.mimevan.plus.widgets.dialpad.DialpadFragment;
import com.mimevan.plus.widgets.dialpad.DialpadFragmentBinder;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends TitledFragment {

    private static final Class<?> logTag = RechargeFragment.class;

    protected FormattedNumberEditText numberInput;
    protected Button rechargeButton;
    protected TextView errorText;
    protected ImageButton contactsButton;
    protected com.mimevan.plus.widgets.RechargeWidget.ServerStatusView serverStatus;

    @Nullable
    protected DialpadFragment dialpad = null;

    @Nullable
    protected ContactInfo selectedContact = null;

    private TopUpManager appConfig = TopUpManager.getInstance();
    private StoreManager productRepository = StoreManager.getInstance();
    private FeedbackPlayer inputManager = FeedbackPlayer.getInstance();
    private RechargeStateController stateController = new RechargeStateController();
    
    /**
     * Registered only between onResume and onPause. The dialog call is posted to the application
     * handler instead of running inside onReceive.
     */
    BaseBroadcastReceiver promotionReceiver = new BaseBroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent arg1) {
			if("com.mimevan.common.event.PROMOTION_LOADED".equals(arg1.getAction())) {
				PlusApplication.getInstance().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						promotionTracker.showPromotionDialog(RechargeFragment.this, true);
					}
				});
			}
		}
	}; 
    
    private PromotionManager promotionTracker = PromotionManager.getInstance();
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Calling it both here and from the broadcast covers promotions that finish loading before
    	// or after the screen resumes.
    	promotionTracker.showPromotionDialog(this, true);
    	promotionReceiver.register(this, "com.mimevan.common.event.PROMOTION_LOADED");
        setToolbarSubtitle("");
        setToolbarBackground(R.drawable.bg_recharge_xml);
        numberInput.requestFocus();
    }
    
    @Override
    public void onPause() {
    	// Unregistering before super.onPause stops a late broadcast from opening a dialog for a
    	// paused screen.
    	promotionReceiver.unregister(this);
    	super.onPause();
    }

    protected void bindListeners() {
        setupDialpad();
        numberInput.setOnPhoneNumberChangedListener(new FormattedNumberEditText.PhoneNumberListener() {

            @Override
            public void onNumberChanged(String phone) {
                // An edit brings the recharge button back and forgets any picked contact, so the
                // old contact name is not sent with a changed number.
                stateController.showRechargeButton();
                selectedContact = null;
            }
        });

        numberInput.setOnPhoneNumberStateChangedListener(new FormattedNumberEditText.PhoneNumberStateListener() {

            @Override
            public void onStateChanged(FormattedNumberEditText.NumberState state) {
                stateController.onNumberStateChanged(state);
            }
        });
    }

    private void setupDialpad() {
        dialpad = DialpadFragmentBinder.newBuilder().build();
        // The dialpad replaces whatever is in the dialpad container, and its listeners are
        // attached to this same instance right after.
        getChildFragmentManager().beginTransaction().replace(R.id.dialpad_fragment, dialpad).commit();
        dialpad.setOnKeyPressedListener(new DialpadFragment.OnKeyPressedListener() {

            @Override
            public void onKeyPressed(KeyEvent event) {
                // Each key press gives haptic feedback on the fragment's root view and forwards
                // the key code to the number field.
                inputManager.performHapticFeedback(getView());
                numberInput.pressKey(event.getKeyCode());
            }

        });
        dialpad.setOnClearLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                numberInput.clearNumber();
                // Returning true consumes the long press, so clearing the whole number does not
                // also count as a normal click.
                return true;
            }
        });
    }

    protected void openContacts() {
        com.mimevan.plus.activities.FragmentHostActivity_.builderFromFragment(this)
                .withFragmentFullname(AllContactsFragment.class.getName())
                .startForResult(65034);
        TrackerHolder.getTracker2().trackEvent(getScreenName(), "contacts_btn_clicked");
    }

    protected void openContactUs() {
        FragmentHostActivity_.builderFromFragment(this)
                .withFragmentFullname(PaymentsFragment.class.getName())
                .start();
        TrackerHolder.getTracker2().trackEvent(getScreenName(), "contact_us_btn_clicked");
    }

    protected void setSelectedContact(@Nullable ContactInfo contact) {
        // A null contact or a contact without a number leaves the field unchanged. A number that
        // fails ViewUtils.isValidNumber is still shown, but with an error and the cursor at the
        // start, and the contact is not kept.
        if(contact != null) {
            String phone = contact.getNumber();
            if (phone != null) {
                numberInput.setNumber(phone);
                if (ViewUtils.isValidNumber(phone)) {
                    selectedContact = contact;
                } else {
                    stateController.showErrorText(getString(R.string.missed_country_code_error));
                    numberInput.setCursorPosition(0);
                }
            }
        }
    }

    protected void submitRecharge() {
        // Entering the submitting state first hides the button and locks input while the load
        // runs, so the request cannot be started twice from the UI.
        stateController.enterSubmittingState();
        productRepository.loadItems(numberInput.getNumber(), new RechargeCallback());
        TrackerHolder.getTracker2().trackEvent(getScreenName(), "recharge_btn_clicked");
    }

    /**
     * Either callback may arrive after the fragment has lost its activity. showErrorText checks
     * for that, and the binder's showProductList override does the same.
     */
    private class RechargeCallback implements AsyncCallback {

		@Override
		public void onSucceeded() {
			showProductList();
		}

		@Override
		public void onFailed(int code, String errorMessage) {
			stateController.showErrorText(errorMessage);
		}
	}

    protected void showProductList() {
        List<StoreItemEx> items = productRepository.getItemsByType("imtu");
        // An empty product list is reported as the monthly limit being reached, with the
        // contact-us view shown.
        if(items.size() > 0) {
            String phoneNumber = numberInput.getNumber();
            if (selectedContact == null) {
                selectedContact = ContactsHelper.getInstance().findContactByNumber(phoneNumber);
            }
            String contactName = selectedContact == null ? null : selectedContact.getName();


            // With 3 store items, 3 payment items are built. setCount gets 0, 1 and 2, and each
            // item carries the same number and contact name.
            ArrayList<QuantifiedPaymentItem> payItems = new ArrayList<QuantifiedPaymentItem>(items.size());
            for (int i = 0; i < items.size(); i++) {
                StoreItemEx payment = items.get(i);
                QuantifiedPaymentItem item = new QuantifiedPaymentItem(1, payment.getStoreItem());
                item.setCount(i);
                item.setDetailsImtuMsisdn(phoneNumber);
                item.setDetailsImtuMsisdnContact(contactName);
                payItems.add(item);
            }

            FragmentHostActivity_.builder(getContext())
                    .withFragmentFullname(RechargeAmountBinder.class.getName())
                    .withArgs(
                            RechargeAmountBinder.newBuilder()
                                    .setPaymentItems(payItems)
                                    .args()
                    )
                    .withTheme(R.style.MimevanPlus_Theme_NoActionBar)
                    .start()
                    .withAnimation(R.anim.slide_in_right, R.anim.slide_out_left);
            // After 200 ms the status view is hidden, the button shown and input re-enabled,
            // leaving the screen ready when the user comes back.
            stateController.restoreServerStatus(200);
        } else {
            //no items, show server error
            stateController.showErrorMessage(getString(R.string.monthly_limit_reached), getString(R.string.account_limit), true);
        }
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return "recharge";
    }

    // Switches the recharge button, the server status view and the number input between idle, submitting and error states.
    protected class RechargeStateController {

        /**
         * setInputEnabled(false) means "not sending", which re-enables the dialpad, contacts
         * button and number field.
         */
        private void restoreServerStatus(int timeout) {
            PlusApplication.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    serverStatus.setVisibility(View.GONE);
                    rechargeButton.setVisibility(View.VISIBLE);
                    stateController.setInputEnabled(false);
                }
            }, timeout);
        }

        private void enterSubmittingState() {
            rechargeButton.setVisibility(View.GONE);
            numberInput.notifyNumberChanged(false);
            // Passing true disables all input and switches the status view to progress.
            setInputEnabled(true);
        }

        private void showErrorText(String errorText) {
            if(getActivity() != null) {
                showErrorMessage(errorText, getString(R.string.error), false);
            }
        }

        /**
         * The view changes are posted to the application handler, while the tracking event is sent
         * at once and even when no activity is attached.
         */
        private void showErrorMessage(final String message, final String title, final boolean displayNumber) {
            if(getActivity() != null) {
                PlusApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        rechargeButton.setVisibility(View.GONE);
                        stateController.setInputEnabled(false);
                        serverStatus.showStatus(title, message);
                        // errorText is bound to the contact-us view, so displayNumber decides
                        // whether that link is offered with the error.
                        errorText.setVisibility(displayNumber ? View.VISIBLE : View.GONE);
                        AppLog.logInfo(logTag, message);
                    }
                });
            }
            TrackerHolder.getTracker2().trackEvent(getScreenName(), "error_displayed");
        }

        private void setInputEnabled(boolean isSending) {
            // The flag is inverted: true disables input and shows progress, and false enables
            // input but leaves the status view as it is.
            boolean enable = !isSending;
            dialpad.setKeysEnabled(enable);
            contactsButton.setEnabled(enable);
            numberInput.setEnabled(enable);

            if(isSending) {
                serverStatus.showProgress();
            }
        }

        private void showRechargeButton() {
            // Acting only when the button is hidden means ordinary typing does not keep resetting
            // the status and error views.
            if(rechargeButton.getVisibility() != View.VISIBLE) {
                rechargeButton.setVisibility(View.VISIBLE);
                serverStatus.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.GONE);
            }
        }

        public void onNumberStateChanged(FormattedNumberEditText.NumberState e) {
            // NOT_VALID shows the contact-us view. Only VALID enables the button, and any other
            // state hides that view and disables the button.
            errorText.setVisibility(FormattedNumberEditText.NumberState.NOT_VALID.equals(e)? View.VISIBLE: View.GONE);
            rechargeButton.setEnabled(FormattedNumberEditText.NumberState.VALID.equals(e));
        }
    }
}
