/*
 * Shows an account's name and email in two text views, with an optional role icon drawn at the end
 * of the name. setPreviewData builds the tinted icon and, in the layout editor, fills in sample
 * text. setNameAndEmail and setAccountRole then update the same views at run time.
 */
package com.mimevan.android.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.views.utils.ViewUtils;

public class AccountInfoView extends FrameLayout {
    protected TextView nameView;
    protected TextView emailView;

    private Drawable roleIcon;

    public AccountInfoView(Context context) {
        super(context);
    }

    public AccountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AccountInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the white-tinted icon that setAccountRole reuses, so it must run first: until then
     * roleIcon is null and both branches of setAccountRole clear the end drawable.
     */
    protected void setPreviewData() {
        roleIcon = ViewUtils.getTintedDrawable(getContext(), AppResources.DrawableIds.ic_reseller_label_18dp, android.R.color.white, true);

        // Sample text is shown only inside the layout editor, never at run time.
        if (isInEditMode()) {
            nameView.setText("John Doe");
            ViewUtils.setDrawableEnd(nameView, roleIcon);
            emailView.setText("john.doe@mail.example");
        }
    }

    public void setNameAndEmail(String name, String email) {
        nameView.setText(name);
        emailView.setText(email);
    }

    /**
     * Only resellers get the icon; passing false removes any icon set before.
     */
    public void setAccountRole(boolean isReseller) {
        ViewUtils.setDrawableEnd(nameView, isReseller ? roleIcon : null);
    }
}
