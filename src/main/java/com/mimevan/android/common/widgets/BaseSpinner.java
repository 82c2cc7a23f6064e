package com.mimevan.android.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.views.utils.ViewUtils;

/**
 * Base for labelled pickers with a header, a value line, a bottom line and an error line.
 * Subclasses supply getValue and getHeader for type T.
 */
public abstract class BaseSpinner<T> extends FrameLayout {
    private static Class<?> clazz = BaseSpinner.class;

    protected TextView headerView;
    protected TextView valueView;
    protected View bottomLine;
    protected TextView errorView;

    protected String hint;

    //item that is currently selected in spinner
    protected T selectedItem;

    /**
     * Does not call loadAttributes, so hint stays null with this constructor.
     */
    public BaseSpinner(Context context) {
        super(context);
    }

    public BaseSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public BaseSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(@NonNull Context context, AttributeSet attrs) {
        // Default style attribute and resource are 0, so only the XML attributes and the theme
        // supply values.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                AppResources.StyleableIds.MimevanSpinner,
                0, 0
        );

        // The finally block recycles the TypedArray even if reading throws.
        try {
            hint = a.getString(AppResources.StyleableIds.MimevanSpinner_hint);

            // A missing hint attribute becomes "", so headers and error messages never get a null
            // hint.
            if (hint == null) {
                hint = "";
            }

        } finally {
            a.recycle();
        }
    }

    /**
     * Unlike setSelectedItem, this also puts the tinted down arrow at the end of the value line.
     */
    protected void updateViews() {
        valueView.setText(getValue());
        headerView.setText(getHeader());

        Drawable iconArrowDown = ViewUtils.getTintedIcon(getContext(), AppResources.DrawableIds.ic_arrow_down_18dp, AppResources.Color.mimevan_spinner_icon_color);
        ViewUtils.setDrawableEnd(valueView, iconArrowDown);
    }

    /**
     * Return the spinner's currently selected item.
     *
     * @return the spinner's currently selected item
     */
    @Nullable
    public T getSelectedItem() {
        return selectedItem;
    }

    /**
     * Changes the selected item for the spinner.
     *
     * @param selectedItem  the item selected for the spinner
     */
    public void setSelectedItem(@Nullable T selectedItem) {
        // Stored first, because getValue, getHeader and validate all read selectedItem.
        this.selectedItem = selectedItem;
        valueView.setText(getValue());
        headerView.setText(getHeader());
        // Runs on every change, so clearing the selection to null shows the error at once.
        validate();
    }

    /**
     * Return the value currently contained in the spinner.
     *
     * @return  the value currently contained in the spinner
     */
    @NonNull
    public CharSequence getValue() {
        // Subclasses override this. The base class shows nothing.
        return "";
    }

    /**
     * Return the header associated with the spinner.
     *
     * @return the header associated with the spinner
     */
    @NonNull
    public CharSequence getHeader() {
        CharSequence ret = hint;
        return ret;
    }

    /**
     * Shows an error if no item is selected, otherwise clears the error.
     */
    public void validate() {
        // The message is built with the hint, so it names the field that is empty.
        String errorMessage = selectedItem == null
                ? getResources().getString(AppResources.StringIds.empty_information_msg, hint)
                : null;
        setError(errorMessage);
    }

    /**
     * Sets the error within the spinner.
     *
     * @param error text to represent the error
     */
    public void setError(@Nullable String error) {
        // Both null and "" hide the error line.
        if (TextUtils.isEmpty(error)) {
            errorView.setVisibility(View.GONE);
            bottomLine.setBackgroundResource(AppResources.DrawableIds.mimevan_spinner_bottom_line_bg);

        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
            bottomLine.setBackgroundResource(AppResources.DrawableIds.mimevan_spinner_bottom_line_bg);
        }
    }
}
