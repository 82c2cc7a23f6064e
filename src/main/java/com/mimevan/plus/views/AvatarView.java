/*
 * A square avatar that shows either a photo loaded from a URI or initials over a tinted
 * placeholder, with a background color picked from the name. The photo view, the initials view and
 * the disabled color are not assigned here. Subclasses such as ContactAvatarView_ set them, and
 * bindContact dereferences the views, so they must be set before bind is called. The background
 * switches between the name color and the disabled color as the view is enabled or disabled.
 */
package com.mimevan.plus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.mimevan.plus.ui.MeasureUtils;
import com.mimevan.plus.ui.PhoneUtils;
import com.mimevan.plus.ui.ViewUtils;

public class AvatarView extends FrameLayout {

    protected ImageView photoView;
    protected TextView initialsView;
    private Drawable placeholder;

    /**
     * Color picked for the last name bound without a photo; setEnabled(true) restores it. Binding
     * a photo URI leaves it unchanged.
     */
    protected int baseColor;
    /**
     * Stays 0 unless a subclass sets it.
     */
    protected int disabledColor;

    public AvatarView(Context context) {
        super(context);
        initPlaceholder();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlaceholder();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlaceholder();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPlaceholder();
    }

    /**
     * Tinted once in every constructor and reused for each bind that has no photo.
     */
    private void initPlaceholder() {
        placeholder = com.mimevan.android.common.views.utils.ViewUtils.tintDrawable(getContext(), R.drawable.ic_avatar_48dp,
                R.color.contact_empty_avatar_tint);
    }

    protected void setupEditPreview() {
        // Fills sample content only inside the layout editor preview.
        if (isInEditMode()) {
            bind("John Doe", null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always use the same measure spec for both width and height (to get a square view)
        int finalMeasureSpec = MeasureUtils.resolveMeasureSpec(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(finalMeasureSpec, finalMeasureSpec);

        // Scale the initials to the measured size
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        // Initials are resized only when both dimensions are exact; a 70 px side gives 20 px text.
        if (modeW == MeasureSpec.EXACTLY && modeH == MeasureSpec.EXACTLY) {
            int size = MeasureSpec.getSize(finalMeasureSpec);
            if (initialsView != null) {
                initialsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size / 3.5f);
            }
        }
    }

    public void bind(@Nullable String name, @Nullable String imageUri) {
        bindContact(name, imageUri, false);
    }

    public void bindContact(@Nullable String name, @Nullable String imageUri, boolean shouldSkipBackgroundTinting) {
        // Without an image URI, the initials, the placeholder and the name-based color are
        // applied. The background is tinted unless the flag asks to skip it, but baseColor is
        // updated either way.
        if (imageUri == null) {
            initialsView.setText(isInEditMode() ? "J. D." : ViewUtils.getInitials(name));
            photoView.setImageDrawable(placeholder);
            baseColor = PhoneUtils.pickAvatarColor(name, 0);
            if (!shouldSkipBackgroundTinting) {
                setBackgroundColor(baseColor);
            }
        } else {
            // With a photo, the initials are cleared, and the background and baseColor keep their
            // previous values.
            initialsView.setText("");
            photoView.setImageURI(Uri.parse(imageUri));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Reapplies a background on every call, even when bindContact skipped tinting.
        setBackgroundColor(enabled ? baseColor : disabledColor);
    }

}
