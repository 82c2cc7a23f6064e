/*
 * Links three switches to user preferences. refreshSwitches copies the auto-login, sounds and
 * vibration flags into the first, second and third switch, skipping any that are null. Each change
 * handler writes its switch's new state back to the matching preference. The switches are not
 * assigned here.
 */
package com.mimevan.android.common.fragments.settings;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.fragments.BaseFragment;

public abstract class SettingsFragment extends BaseFragment {

    /**
     * Every read and write goes through this one UserPreferences instance.
     */
    private UserPreferences accountPreferences = UserPreferences.getInstance();

    protected SwitchCompat firstSwitch;
    protected SwitchCompat secondSwitch;
    protected SwitchCompat thirdSwitch;

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume.
        setActionBarTitle(this, StringIds.settings);
    }

    protected void refreshSwitches() {
        if (firstSwitch != null) {
            firstSwitch.setChecked(accountPreferences.isAutoLoginEnabled());
        }
        if (secondSwitch != null) {
            secondSwitch.setChecked(accountPreferences.isSoundsEnabled());
        }
        if (thirdSwitch != null) {
            thirdSwitch.setChecked(accountPreferences.isVibrationEnabled());
        }
    }

    protected void onFirstSwitchChanged(CompoundButton button, boolean isChecked) {
        accountPreferences.setAutoLogin(isChecked);
    }

    protected void onSecondSwitchChanged(CompoundButton button, boolean isChecked) {
        accountPreferences.setSoundsEnabled(isChecked);
    }

    protected void onThirdSwitchChanged(CompoundButton button, boolean isChecked) {
        accountPreferences.setVibrationEnabled(isChecked);
    }
}
