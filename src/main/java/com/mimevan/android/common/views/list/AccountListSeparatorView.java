/*
 * A list separator view that accepts list items but draws nothing from them: accept leaves the
 * view as it is, and create builds an instance from the view_t_acc_separator layout instead of
 * calling a constructor directly.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItem;

public class AccountListSeparatorView extends View implements ItemConsumer {
  public AccountListSeparatorView(Context context) {
    super(context);
  }

  public AccountListSeparatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AccountListSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public AccountListSeparatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void accept(ListItem item) {
  }

  /**
   * Passing parent lets the inflater build matching layout params, and attachToRoot false leaves
   * the result detached from parent. The cast throws ClassCastException if the layout's root is
   * not this class.
   */
  public static AccountListSeparatorView create(Context context, ViewGroup parent) {
      return (AccountListSeparatorView) LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_t_acc_separator, parent, false);
  }

  
}
