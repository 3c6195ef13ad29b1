package com.aldenor.homebase.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class ScreenStateChecker {

	/** Returns true if the screen's status is on */
	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// isInteractive needs API 20, so older devices use isScreenOn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			// Added in API 20.
			return pm.isInteractive();
		} else {
			return pm.isScreenOn();
		}

	}

}
