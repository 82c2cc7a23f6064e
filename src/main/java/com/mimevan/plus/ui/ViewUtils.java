package com.mimevan.plus.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.api.InterpretedPhoneNumber;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helper methods for any GUI elements.
 */
public final class ViewUtils extends AppHelper {

    /**
     * Helper methods for any GUI elements.
     */
    private final static Class<?> logClass = ViewUtils.class;

    /**
     * True exactly when parsePhoneNumber returns a non-null result.
     */
    public static boolean isValidNumber(String phone) {
        return parsePhoneNumber(phone) != null;
    }

    /**
     * Null for null or empty text. The colour spans the whole text, and text inserted at the start
     * takes it while text at the end doesn't.
     */
    public static SpannableString getColoredString(String text, int color) {
        SpannableString string = null;
        if (!TextUtils.isEmpty(text)) {
            string = new SpannableString(text);
            string.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

    /**
     * Loads the font whose asset path is the given string resource, falling back to Museo Sans 500.
     */
    @NonNull
    public static Typeface getMimevanFont(@StringRes int fontPathRes) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(PlusApplication.getInstance().getAssets(),
                    PlusApplication.getInstance().getString(fontPathRes));
        } catch (Exception e) {
            AppLog.logErrorReport(logClass, "getMimevanFont(" + fontPathRes + ")", e);
            typeface = Typeface.createFromAsset(PlusApplication.getInstance().getAssets(),
                    PlusApplication.getInstance().getString(R.string.museo_sans_500));
        }
        return typeface;
    }

    /**
     * The upper-case first letters of the name's first two words, each followed by a dot: "John
     * doe" gives "J. D.", "Anna" gives "A.". A null or blank name gives "".
     */
    @NonNull
    public static String getInitials(@Nullable String name) {
        List<String> initials = new ArrayList<>();
        if (name != null) {
            for (String word : name.trim().split("\\s+")) {
                if (!word.isEmpty() && initials.size() < 2) {
                    initials.add(word.substring(0, 1).toUpperCase() + ".");
                }
            }
        }
        return TextUtils.join(" ", initials);
    }

    /**
     * Whole days left until the given date (never negative), followed by the pluralised unit.
     */
    @NonNull
    public static String getDaysLeft(@NonNull Date date) {
        String result = "";
        if (date != null) {
            // 8.64E07 ms is one day, rounded up: 36 hours ahead gives ceil(1.5) = 2. Past dates
            // give 0, and so does a null date, which yields "".
            int days = (int) Math.ceil((date.getTime() - new Date().getTime()) / 8.64E07);
            if (days <= 0) {
                days = 0;
            }
            result = String.valueOf(days) + " "
                    + PlusApplication.getInstance().getResources().getQuantityString(R.plurals.number_of_days, days);
        }
        return result;
    }

    @NonNull
    public static List<String> getCountryCodes(@NonNull QuantifiedPaymentItem item) {
        List<String> countryCodes = new ArrayList<>();
        StoreItemEntry item2 = item.getMainItem();
        if (item2 != null && item2.getPackCountries() != null && !item2.getPackCountries().isEmpty()) {
            countryCodes.addAll(item2.getPackCountries());
        } else {
            InterpretedPhoneNumber num = parsePhoneNumber(item.getDetailsImtuMsisdn());
            if (num != null && !TextUtils.isEmpty(num.getCountryCode())) {
                countryCodes.add(num.getCountryCode());
            }
        }
        return countryCodes;
    }

    /**
     * Allows instantly hide keyboard when click on View that is out of EditText
     *
     * @param targetView   view that receives the touch
     * @param keyboardView view used to hide the keyboard; targetView is used when it is null
     */
    public static void hideKeyboardOnTouch(@NonNull final View targetView, @NonNull final View keyboardView) {
        if (targetView != null) {
            targetView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Fires on ACTION_DOWN only, so the keyboard hides as the touch starts.
                        com.mimevan.android.common.views.utils.ViewUtils.hideKeyboard(keyboardView != null ? keyboardView : targetView);
                    }
                    // Returning false lets the touch carry on to normal handling such as clicks
                    // and focus.
                    return false;
                }
            });
        } else {
            AppLog.logErrorReport(logClass, "setHideKeyboardOnTouch, targetView is null");
        }
    }

    /**
     * Loads the flag image from assets/flags, or null when the name is empty or the asset can't be read.
     */
    @Nullable
    public static Bitmap getFlagBitmap(@NonNull String countryCode) {
        Bitmap bitmap = null;
        // Empty and null are treated alike, so no "flags/.png" lookup happens.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = null;
        }
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                // The code is used as given, e.g. "xx" reads "flags/xx.png"; case must match the
                // asset name.
                String path = "flags/" + countryCode + ".png";
                bitmap = BitmapFactory.decodeStream(PlusApplication.getInstance().getAssets().open(path));
            }
        } catch (IOException e) {
            AppLog.logError(logClass, e.getMessage(), e);
        }
        return bitmap;
    }

}
