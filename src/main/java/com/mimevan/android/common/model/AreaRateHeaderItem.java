/*
 * Header list row for AreaRate data, identified by its class hash code.
 */
package com.mimevan.android.common.model;

import com.mimevan.api.AreaRate;

public class AreaRateHeaderItem extends DataItem<AreaRate, Object> {
    public static final int typeId3 = AreaRateHeaderItem.class.hashCode();
}
