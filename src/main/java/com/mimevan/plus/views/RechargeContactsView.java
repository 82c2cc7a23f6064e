/*
 * Shows one contact's name and avatar above a horizontal list of its phone numbers, and returns
 * the chosen number to the hosting activity. bind stores the ContactInfo and builds a
 * ContactNumberAdapter that reports clicks back to this view. onNumberSelected writes the number
 * into that ContactInfo and sets it as the activity result. It then closes the popup if one was
 * handed over through setPopupWindow, finishes the activity and sends an analytics event. The
 * context passed to the constructor must be an Activity.
 */
package com.mimevan.plus.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimevan.android.common.widgets.popup.DimPopupWindow;
import com.mimevan.plus.adapter.ContactNumberAdapter;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.model.PhoneNumber2;

import java.util.ArrayList;

public class RechargeContactsView extends LinearLayout implements DimPopupWindow.PopupWindowHost,
        ContactNumberAdapter.OnNumberClickListener {

    /**
     * Not assigned in this class; setupList and bind need these views to be non-null.
     */
    protected TextView titleView;
    protected AvatarView avatarView;
    protected RecyclerView list;

    private PopupWindow popupWindow;

    private Context context;
    /**
     * The contact from the last bind; onNumberSelected writes into it, so bind must be called
     * first.
     */
    private ContactInfo recharge;

    public RechargeContactsView(Context context) {
        super(context);
        this.context = context;
    }

    protected void setupList() {
        // Horizontal list whose items wrap their width and fill the list's height.
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        list.setHasFixedSize(true);
    }

    public void bind(@NonNull ContactInfo info) {
        // A null info is ignored and the previous content stays.
        if (info != null) {
            recharge = info;
            titleView.setText(info.getName());
            avatarView.bind(info.getName(), info.getImageUri());
            ArrayList<PhoneNumber2> numbers = info.getNumbers();
            list.setAdapter(new ContactNumberAdapter(numbers, this));
        }
    }

    @Override
    public void onNumberSelected(String number) {
        // The cast throws ClassCastException if the view was built with a context that is not an
        // Activity.
        Activity a = (Activity) context;
        recharge.setNumber(number);
        Intent data = new Intent();
        data.putExtra("extra.RECHARGE_CONTACT", recharge);
        // The result has to be set before finish() to reach the caller. It is sent with
        // RESULT_OK and carries the contact in "extra.RECHARGE_CONTACT".
        a.setResult(Activity.RESULT_OK, data);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        a.finish();
        // The tracking event is sent after finish() has been requested.
        TrackerHolder.getTracker().trackEvent("recharge.contacts", "phone_clicked");
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
