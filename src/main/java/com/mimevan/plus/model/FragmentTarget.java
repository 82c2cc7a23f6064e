/*
 * Wraps a fragment class name for DrawerScreen. Four shared instances are built from fixed
 * fragment classes: the recharge binder, recharge-again, payments and the tabs host. Callers can
 * pass these constants around instead of raw class names, and getFirstTarget returns the recharge
 * binder one.
 */
package com.mimevan.plus.model;

import com.mimevan.android.common.model.DrawerScreen;
import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.plus.activity.recharge.RechargeAgainFragmentImpl;
import com.mimevan.plus.recharge.RechargeFragmentBinder;
import com.mimevan.plus.screens.main.TabsHostFragment;

public class FragmentTarget extends DrawerScreen {

    public static final FragmentTarget firstTarget = new FragmentTarget(RechargeFragmentBinder.class.getName());
    public static final FragmentTarget secondTarget = new FragmentTarget(RechargeAgainFragmentImpl.class.getName());
    public static final FragmentTarget thirdTarget = new FragmentTarget(PaymentsFragment.class.getName());
    public static final FragmentTarget fourthTarget = new FragmentTarget(TabsHostFragment.class.getName());

    public FragmentTarget(String fragmentName) {
        super(fragmentName);
    }

    public static FragmentTarget getFirstTarget() {
        return firstTarget;
    }

    private final static Class<?> logClass = FragmentTarget.class;

}
