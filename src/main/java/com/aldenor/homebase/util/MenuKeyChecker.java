package com.aldenor.homebase.util;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Checks whether this device has a hardware Menu key.
 */
public class MenuKeyChecker {
	/**
	 * The context is not used, and the answer comes only from the key map.
	 */
	public static boolean hasMenuKey(Context context) {
		return KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_MENU);
	}
}
