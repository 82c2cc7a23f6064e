package com.mimevan.android.common.model;

/**
 * List item that holds a BrandConfig.
 */
public class ListHeaderItem extends ListItemHolder<BrandConfig> {

    /**
     * Identifies this row type by the class's hash.
     */
    public static final int typeId = ListHeaderItem.class.hashCode();

    public ListHeaderItem(BrandConfig brandConfig) {
        super(brandConfig);
    }
}
