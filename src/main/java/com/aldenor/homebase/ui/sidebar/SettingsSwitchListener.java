/*
 * Receives toggles of the settings panel's first and second switches.
 */
package com.aldenor.homebase.ui.sidebar;

import android.content.Context;

public interface SettingsSwitchListener {

	void onFirstSwitchChanged(Context c, boolean isOn);

	void onSecondSwitchChanged(Context c, boolean isOn);
}
