/*
 * Supplies the settings panel's switch values, state captions and view text; SettingsLayout calls
 * bindViews once, with null second-switch views when hasSecondSwitch returns false.
 */
package com.aldenor.homebase.ui.sidebar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public interface SettingsCallbacks {
	boolean isFirstEnabled(Context c);
	
	boolean isSecondEnabled(Context c);
	
	boolean hasSecondSwitch(Context c);

	boolean isCompactMode(Context c);

	void bindViews(TextView title, TextView desc1, TextView desc2,
			TextView firstSwitchText, TextView secondSwitchText,
			TextView firstSwitchState, TextView secondSwitchState,
			ImageView closeButton);

	String getFirstStateText(Context c);
	
	String getSecondStateText(Context c);
}
