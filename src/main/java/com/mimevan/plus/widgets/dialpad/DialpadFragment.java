/*
 * Turns taps on dialpad key views into ACTION_DOWN key events for a single listener, and keeps an
 * enabled flag that it reapplies whenever the key views are present. A subclass assigns the view
 * fields and then calls setupKeys; until then, and after it clears them, every method here only
 * stores its argument and skips the absent views.
 */
package com.mimevan.plus.widgets.dialpad;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * Phone dialpad: digit keys, *, #, + and a clear key that deletes the last character. Each press
 * is reported to the OnKeyPressedListener as a key event. Views are assigned by
 * DialpadFragmentBinder, so they are null outside the view lifecycle.
 */
public class DialpadFragment extends Fragment {

    public interface OnKeyPressedListener {
        void onKeyPressed(KeyEvent event);
    }

    // Digit keys in order 0 to 9
    protected View[] digitKeys;
    protected View starKey;
    protected View poundKey;
    protected View plusKey;
    protected View clearKey;

    @Nullable
    private OnKeyPressedListener keyPressedListener;
    @Nullable
    private View.OnLongClickListener clearLongClickListener;
    /**
     * Kept apart from the views so a value set while they are absent is applied later by
     * setupKeys.
     */
    private boolean keysEnabled = true;

    /**
     * The listeners may be set before the view exists; setupKeys attaches them once it does.
     */
    public void setOnKeyPressedListener(@Nullable OnKeyPressedListener listener) {
        keyPressedListener = listener;
    }

    public void setOnClearLongClickListener(@Nullable View.OnLongClickListener listener) {
        clearLongClickListener = listener;
        if (clearKey != null) {
            clearKey.setOnLongClickListener(listener);
        }
    }

    public void setKeysEnabled(boolean enabled) {
        keysEnabled = enabled;
        applyKeysEnabled();
    }

    protected void setupKeys() {
        if (digitKeys != null) {
            for (int i = 0; i < digitKeys.length; i++) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so index 7 maps to KEYCODE_7; this
                // relies on digitKeys being in digit order.
                bindKey(digitKeys[i], KeyEvent.KEYCODE_0 + i);
            }
        }
        bindKey(starKey, KeyEvent.KEYCODE_STAR);
        bindKey(poundKey, KeyEvent.KEYCODE_POUND);
        bindKey(plusKey, KeyEvent.KEYCODE_PLUS);
        // A tap on the clear key sends KEYCODE_DEL, while its long click goes to the separate
        // listener below.
        bindKey(clearKey, KeyEvent.KEYCODE_DEL);
        if (clearKey != null) {
            clearKey.setOnLongClickListener(clearLongClickListener);
        }
        applyKeysEnabled();
    }

    private void bindKey(@Nullable View key, final int keyCode) {
        if (key != null) {
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setting or replacing it later takes
                    // effect without rebinding the keys.
                    if (keyPressedListener != null) {
                        // Only a down event is sent; no matching up event follows.
                        keyPressedListener.onKeyPressed(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                    }
                }
            });
        }
    }

    private void applyKeysEnabled() {
        if (digitKeys != null) {
            for (View key : digitKeys) {
                setEnabled(key);
            }
        }
        setEnabled(starKey);
        setEnabled(poundKey);
        setEnabled(plusKey);
        setEnabled(clearKey);
    }

    private void setEnabled(@Nullable View key) {
        if (key != null) {
            key.setEnabled(keysEnabled);
        }
    }
}
