package com.mimevan.plus.screens.main;

/**
 * Base of the settings screen
 *
 */
public class SettingsBaseFragment extends com.mimevan.android.common.fragments.settings.SettingsFragment {

}
