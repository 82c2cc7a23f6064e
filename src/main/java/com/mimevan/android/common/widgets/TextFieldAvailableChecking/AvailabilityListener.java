/*
 * Runs a server-side availability check on a MaterialEditText's value when the field loses focus
 * and shows the result in the field's end drawable. Focus loss validates the text and hands it to
 * the subclass through onValueAccepted. The subclass then reports back through onSucceeded or
 * onFailed, which set the check icon or error and then call onCheckFinished. The fields lastText,
 * available and errorCode carry the last result between focus events so an unchanged value is not
 * checked again.
 */
package com.mimevan.android.common.widgets.TextFieldAvailableChecking;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.AppResources;
import com.mimevan.api.listener.AsyncCallback;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.net.HttpURLConnection;
import java.util.Locale;

public abstract class AvailabilityListener implements View.OnFocusChangeListener, AsyncCallback {
    private final MaterialEditText editText;

    /**
     * Starts false, so the first focus loss always triggers a check.
     */
    private boolean available;

    /**
     * Already lower-cased by currentText, so comparisons ignore case changes.
     */
    private String lastText;
    private int errorCode;

    private Drawable checkIcon = ResourcesCompat.getDrawable(BaseApplication.getContext().getResources(),
            AppResources.DrawableIds.ic_check, null);
    private Drawable progressIcon = ResourcesCompat.getDrawable(BaseApplication.getContext().getResources(),
            AppResources.DrawableIds.progress_indeterminate_horizontal_small, null);


    public AvailabilityListener(@NonNull MaterialEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String text = currentText();
        if (!hasFocus) {
            // The check is skipped only if the text is unchanged since the last check and that
            // check succeeded. A stored 503 code also forces a recheck. For example, after "Bob"
            // succeeded, blurring with "bob" does nothing, because both are lower-cased.
            if (TextUtils.equals(lastText, text) && available && errorCode != HttpURLConnection.HTTP_UNAVAILABLE) return;

            editText.validate();
            if (TextUtils.isEmpty(editText.getError())) {
                lastText = text;
                available = false;
                setIndicator(null);
                setIndicator(progressIcon);
                // The subclass must start the check here and answer with onSucceeded or onFailed,
                // or the progress icon stays.
                onValueAccepted(lastText);
            }
        } else if (TextUtils.isEmpty(editText.getError())) {
            // Clears the check or progress icon while the user edits, but leaves an error in
            // place.
            setIndicator(null);
        }
    }

    private void setIndicator(@Nullable Drawable icon) {
        ViewUtils.prepareDrawable(icon);
        ViewUtils.setEndDrawable(editText, icon);
        ViewUtils.refreshDrawables((TextView) editText);
    }

    @Override public void onSucceeded() {
        errorCode = 0;
        editText.setError(null, null);
        // The check icon is shown only if the user has not returned to the field, since regaining
        // focus clears the indicator.
        if (!editText.hasFocus()) {
            setIndicator(checkIcon);
        }
        available = true;
        onCheckFinished();
    }

    @Override public void onFailed(int errorCode, String message) {
        this.errorCode = errorCode;
        // A result for text the user has since changed is not shown, so a stale failure can't mark
        // the new value as taken.
        if (TextUtils.equals(lastText, currentText())) {
            setIndicator(null);
            editText.setError(message);
        }
        available = false;
        onCheckFinished();
    }

    private String currentText() {
        return editText.getText().toString().toLowerCase(Locale.getDefault());
    }

    /**
     * Called on losing focus from {@link MaterialEditText}
     */
    protected abstract void onValueAccepted(String lastText);

    /**
     * Called after any success or failure of the check
     */
    protected abstract void onCheckFinished();
}
