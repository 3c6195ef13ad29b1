/*
 * Supplies a SwitchLayout's checked value and state caption, keyed by the row.
 */
package com.aldenor.homebase.ui.sidebar;

import android.content.Context;

public interface SwitchStateProvider {
	
	boolean isChecked(Context c, SwitchLayout switchLayout);
	
	String getStateText(Context c, SwitchLayout switchLayout);
}
