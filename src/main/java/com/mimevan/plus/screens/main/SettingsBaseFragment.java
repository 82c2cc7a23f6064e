package com.mimevan.plus.screens.main;

import com.mimevan.android.common.fragments.settings.CommonSettingsFragment;

/**
 * Base of the settings screen
 *
 */
public class SettingsBaseFragment extends CommonSettingsFragment {

}
