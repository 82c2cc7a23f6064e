/*
 * Plays feedback tones, sound files, haptic feedback and vibration, and each path is gated by the
 * user's preferences. Sounds also need the API to be initialized. One instance is created eagerly;
 * it holds the system vibrator and a sound-effects object from the service factory. Exceptions
 * from sound playback are logged and not rethrown.
 */
package com.mimevan.android.common.location;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.api.Dtmf;
import com.mimevan.api.ISoundEffects;

public class FeedbackPlayer
{
    private static final Class<?> logClass = FeedbackPlayer.class;
    /**
     * Created when the class loads, so the constructor runs then and needs the application context
     * to be available at that moment.
     */
    private static FeedbackPlayer instance = new FeedbackPlayer();
    public static int defaultVolume = 80;
    private final UserPreferences prefs = UserPreferences.getInstance();
    /**
     * Stays null if getting the service threw; vibrate then returns without doing anything.
     */
    private Vibrator vibrator = null;
    private final ISoundEffects soundEffects = ServiceFactory.newSoundEffects();

    private FeedbackPlayer()
    {
        try
        {
            vibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        catch (final Exception e)
        {
            AppLog.logErrorReport(logClass, "failed to get Vibrator,", e);
        }
    }

    public static FeedbackPlayer getInstance()
    {
        return instance;
    }

    public void playDtmfTone(@NonNull final Dtmf dtmfCode)
    {
        // Both checks must pass; a tone requested before the API is initialized is skipped, not
        // queued.
        if (BaseApplication.getInstance().isApiInitialized() && prefs.isSoundsEnabled()) {
            try {
                soundEffects.playDtmfTone(dtmfCode);
            }
            catch (final Exception e) {
                AppLog.logError(logClass, "exception in playDtmfTone, ", e);
            }
        }
    }

    public void playSoundFile(final int soundId)
    {
        if (BaseApplication.getInstance().isApiInitialized() && prefs.isSoundsEnabled())
        {
            try {
                // Any exception from playback is logged here, so callers never see a failure.
                soundEffects.playSoundFile(soundId);
            }
            catch (final Exception e) {
                AppLog.logError(logClass, "exception in playSound, ", e);
            }
        }
    }

    public void performHapticFeedback(@Nullable final View view)
    {
        // A null view gives no feedback; FLAG_IGNORE_VIEW_SETTING keeps the view's own haptic flag
        // from blocking it.
        if (prefs.isVibrationEnabled() && (view != null))
        {
            // the Google docs says that android automatically squelches vibration when android's vibration
            // is turned off in User->Settings->Sound->Haptic Feedback
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    public void vibrate(final int durationMillis) {
        if (!prefs.isVibrationEnabled() || vibrator == null)
            return;

        // Starts true, so if the system setting is missing the device still vibrates.
        boolean vibrationAllowed = true;

        try {
            // A stored value of 0 disables vibration; any other value, such as 1, allows it.
            vibrationAllowed = Settings.System.getInt(BaseApplication.getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED) == 0 ? false : true;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (vibrationAllowed) {
            vibrator.vibrate(durationMillis);
        }
    }
}
