/*
 * A plain TextView subclass for deal search list rows. The four constructors only pass their
 * arguments to TextView, and the last one needs API 21 because it calls the four-argument TextView
 * constructor.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class DealSearchListItemView extends TextView {
  private String query = "";

  public DealSearchListItemView(Context context) {
    super(context);
  }

  public DealSearchListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DealSearchListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DealSearchListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
