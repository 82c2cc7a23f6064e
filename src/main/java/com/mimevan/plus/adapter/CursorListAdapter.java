/*
 * Adapts a contacts cursor to list rows: each new row is a contact item view, and both creating
 * and rebinding a row ask the shared ContactsHelper instance to fill it from the cursor's current
 * position.
 */
package com.mimevan.plus.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.managers.ContactsHelper;
import com.mimevan.plus.views.list.BaseContactItemView;
import com.mimevan.plus.views.list.ContactItemView;

public class CursorListAdapter extends CursorAdapter {

	private final ContactsHelper presenter = ContactsHelper.getInstance();

	public CursorListAdapter(@NonNull Context context, @NonNull Cursor c) {
		// Passing false turns off automatic requery, so the cursor changes only when its owner
		// refreshes or swaps it.
		super(context, c, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        BaseContactItemView contactItemView = ContactItemView.create(mContext);
		presenter.loadContactDetails(contactItemView, cursor);
		return contactItemView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Views of any other type are left as they are.
		if (view instanceof BaseContactItemView) {
			presenter.loadContactDetails((BaseContactItemView) view, cursor);
		}
	}
}
