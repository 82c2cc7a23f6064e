/*
 * Shows the save-card agreement text with agreementPaymentItems filled into its string, and closes
 * its host activity either with RESULT_OK or without setting a result.
 */
package com.mimevan.android.common.fragments.payment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.AutoResizeTextView;
import com.mimevan.android.common.widgets.HtmlTextView;

public class SaveCardAgreementFragment extends BaseFragment {

    String agreementPaymentItems;

    AutoResizeTextView titleView;

    HtmlTextView agreementTextView;

    public void showAgreement() {
        // Limits how small the auto-resizing title may shrink: 16 sp converted to pixels for this
        // display.
        titleView.setMinTextSize(ViewUtils.spToPx(16.0F, getResources().getDisplayMetrics()));
        agreementTextView.setHtmlText(
                getString(AppResources.StringIds.save_card_number_agreement1, agreementPaymentItems));
    }

    @Override
    public void onResume() {
        super.onResume();
        titleView.setText(AppResources.StringIds.save_card_number_agreement_screen_title);
    }

    void finishWithResult() {
        final FragmentActivity activity = getActivity();
        // The result is set before finish, so the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    void finishActivity() {
        // Finishes without setting a result, so the caller gets the default RESULT_CANCELED.
        getActivity().finish();
    }
}
