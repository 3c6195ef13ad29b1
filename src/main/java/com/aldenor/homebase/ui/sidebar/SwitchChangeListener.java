/*
 * Told when a SwitchLayout's toggle changes, with the new checked value.
 */
package com.aldenor.homebase.ui.sidebar;

import android.content.Context;

public interface SwitchChangeListener {
	void onSwitchChanged(Context c, SwitchLayout switchLayout, boolean isOn);
}
