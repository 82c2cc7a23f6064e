/*
 * A TextView that can sit in item-based lists as an ItemConsumer. accept leaves the view
 * unchanged, so its text and style come only from the XML attributes given to the constructors or
 * from later calls on the TextView.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItem;

public class ConnectionFeeListItemView extends TextView implements ItemConsumer {
  public ConnectionFeeListItemView(Context context) {
    super(context);
  }

  public ConnectionFeeListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ConnectionFeeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ConnectionFeeListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void accept(ListItem item) {
  }
}
