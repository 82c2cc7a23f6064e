/*
 * Hosts the payment screens. Before the base onCreate, it copies intent extras into inherited
 * fields: fragment name, args, online, theme, payment items and source id. It then registers
 * itself as a view listener on its own notifier and calls checkItemsOrFinish. After restoring the
 * previous notifier it sets the fragment-container layout. That notification runs onViewChanged,
 * which calls showFragment and then initFragmentWithItems. setIntent re-reads the extras, and the
 * nested builder starts the activity from a Context.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PaymentActivity_ extends PaymentBaseActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectionScope = OnViewChangedNotifier.replaceNotifier(viewHelper);

        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousInjectionScope);
        // This call fires onViewChanged, so showFragment and initFragmentWithItems run here, after
        // the base onCreate has finished.
        setContentView(R.layout.activity_fragment_container);
    }

    private void injectDependencies(final Bundle savedInstanceState) {
        readPaymentExtras();

        // Registration must happen while viewHelper is current so that the later setContentView
        // call reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);

        // Runs after the extras are read, so it sees paymentItems and sourceId from the intent. It
        // also runs before super.onCreate.
        checkItemsOrFinish();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static PaymentActivityBuilder builder(final Context context) {
        return new PaymentActivityBuilder(context);
    }

    private void readPaymentExtras() {
        // Returns early when there are no extras, leaving every field at its earlier value. Each
        // key that is present overwrites its field.
        final Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("fragmentFullname")) {
            fragmentFullname = extras_.getString("fragmentFullname");
        }
        if (extras_.containsKey("args")) {
            args = extras_.getBundle("args");
        }
        if (extras_.containsKey("online")) {
            online = (Boolean) extras_.getSerializable("online");
        }
        if (extras_.containsKey("theme")) {
            theme = extras_.getInt("theme");
        }
        if (extras_.containsKey("arg.PAYMENT_ITEMS")) {
            // getParcelableArrayList returns null if the extra is not a parcelable list.
            // showOneClickPurchaseFragment2 handles null the same way as an empty list.
            paymentItems = extras_.getParcelableArrayList("arg.PAYMENT_ITEMS");
        }
        if (extras_.containsKey("arg.RECHARGE_INNER_TRANSACTION_ID")) {
            // This source id is later passed to the fragment builders through url().
            sourceId = extras_.getString("arg.RECHARGE_INNER_TRANSACTION_ID");
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        // Re-reads all six extras. The fragment already shown is not rebuilt here.
        super.setIntent(newIntent);
        readPaymentExtras();
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Runs on every setContentView call, so both steps repeat if the layout is set again.
        // showFragment always comes first.
        showFragment();
        initFragmentWithItems();
    }

    public static class PaymentActivityBuilder extends ActivityIntentBuilder<PaymentActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private android.app.Fragment fragment;

        public PaymentActivityBuilder(final Context context) {
            super(context, PaymentActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(final int requestCode) {
            // Same sender order as the other builders: support Fragment, framework Fragment,
            // Activity through ActivityCompat, and finally plain startActivity, which cannot
            // return a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
