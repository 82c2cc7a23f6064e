/*
 * Callback for two events: a LoadResult was selected, or a dismissal.
 */
package com.mimevan.plus.model;

import android.support.annotation.NonNull;

import com.mimevan.android.common.model.LoadResult;

public interface PaymentListener {

    void onSelected(@NonNull LoadResult loadResult);

    void onDismiss();
}
