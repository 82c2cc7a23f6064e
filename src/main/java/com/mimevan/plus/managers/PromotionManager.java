/*
 * Keeps one process-wide manager that asks the promotions service for a promotion by code, stores
 * the result and later shows it in a dialog chosen by where in the recharge flow it is asked for.
 * Each load replaces the service's listener, so the outcome lands in the shared promotion field
 * and resets the before-recharge flag before the caller's callback and the broadcast run.
 * showPromotionDialog then reads that field, so it shows nothing until a load has succeeded, and
 * nothing again after a later load fails.
 */
package com.mimevan.plus.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.api.IPromotions;
import com.mimevan.api.Promotion;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.views.promotion.AfterRechargePromotionView;
import com.mimevan.plus.views.promotion.BeforeRechargePromotionView;
import com.mimevan.plus.views.promotion.PromotionView;

/**
 * Loads a promotion by promo code, keeps the last one loaded and shows it in a dialog. Every load
 * that succeeds sends PROMOTION_LOADED.
 */
public class PromotionManager {

    private static final Class<?> TAG = PromotionManager.class;

    private static final String PROMOTION_LOADED = "com.mimevan.common.event.PROMOTION_LOADED";

    /**
     * Created lazily by getInstance under the class lock, so every caller shares one promotion and
     * one flag.
     */
    private static PromotionManager INSTANCE;

    /**
     * One service object for the manager's lifetime; each load sets its listener anew and then
     * calls loadItem.
     */
    private final IPromotions promotions = ServiceFactory.newPromotions();

    @Nullable
    private Promotion promotion;

    // The before-recharge dialog is shown once per loaded promotion, although the recharge screen
    // asks on every resume.
    private boolean beforeRechargeShown;

    public static synchronized PromotionManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PromotionManager();
        }
        return INSTANCE;
    }

    /**
     * The callback may be null. A failed load drops the promotion kept before.
     */
    public void loadPromotion(@NonNull String promocode, @Nullable final AsyncCallback callback) {
        promotions.setLoadItemListener(new AsyncCallback() {
            @Override
            public void onSucceeded() {
                promotion = promotions.getItem();
                // The promotion is stored and the flag cleared before the callback and broadcast,
                // so a receiver that calls showPromotionDialog sees the new promotion and can get
                // its before-recharge dialog again.
                beforeRechargeShown = false;
                if (callback != null) {
                    callback.onSucceeded();
                }
                BaseBroadcastReceiver.sendBroadcast(PROMOTION_LOADED);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                AppLog.logInfo(TAG, "Promotion not loaded: " + errorCode + " " + errorMessage);
                promotion = null;
                if (callback != null) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
        promotions.loadItem(promocode);
    }

    /**
     * Shows the kept promotion, before a recharge or after one. Does nothing when no promotion is
     * kept or the fragment is detached.
     */
    public void showPromotionDialog(@NonNull Fragment fragment, boolean beforeRecharge) {
        final Context context = fragment.getActivity();
        // Example: after a successful load and one before-recharge dialog, a second call with
        // beforeRecharge true returns here, while calls with false still show a dialog every time.
        if (promotion == null || context == null || fragment.getActivity().isFinishing()
                || (beforeRecharge && beforeRechargeShown)) {
            return;
        }
        final PromotionView view = beforeRecharge
                ? BeforeRechargePromotionView.create(context)
                : AfterRechargePromotionView.create(context);
        view.bindPromotion(promotion);
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(view, false)
                .build();
        // The view is handed its dialog before show, so it holds the dialog it sits in.
        view.setDialog(dialog);
        dialog.show();
        // The flag is set only once a dialog was actually shown; every early return above leaves
        // it unchanged.
        if (beforeRecharge) {
            beforeRechargeShown = true;
        }
    }
}
