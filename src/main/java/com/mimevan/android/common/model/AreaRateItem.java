/*
 * List row for AreaRate data, identified by its class hash code.
 */
package com.mimevan.android.common.model;

import com.mimevan.api.AreaRate;

public class AreaRateItem extends DataItem<AreaRate, Object> {
    public static final int typeId2 = AreaRateItem.class.hashCode();
}
