package com.mimevan.android.common.model;

/**
 * A DataItem typed over StoreItemEx, carrying its own class-hash kind constant.
 */
public class NavigationKey extends DataItem<StoreItemEx, Object> {

    public static final int CLASS_ID2 = NavigationKey.class.hashCode();
}
