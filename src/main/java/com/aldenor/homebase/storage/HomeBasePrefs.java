package com.aldenor.homebase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class HomeBasePrefs {

	public static int getShellVersion(Context context) {
		return getPrefs(context).getInt("SHELL_VERSION", 0);
	}

	public static void saveIds(Context context, String publisherId, String homeBaseId) {
		getPrefs(context).edit().putString("publisherId", publisherId).putString("homeBaseId", homeBaseId).commit();
	}

	public static void setEulaAnswer(Context context, boolean isAccepted) {
		Editor editor = getPrefs(context).edit();
		editor.putBoolean("eulaAnswer", isAccepted);
		editor.commit();
	}

	public static void setSdkEnabled(Context context, boolean enabled) {
		Editor editor = getPrefs(context).edit();
		editor.putBoolean("sdkEnabled", enabled);
		editor.commit();
	}
	
	/**
	 * @return true if the user has already answered the eula.
	 */
	public static boolean hasAnsweredEula(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Either the new boolean key or the legacy int key counts as an answer.
		return (prefs.contains("eulaAnswer") || prefs.contains("TERMS_LAST_ANSWER"));
	}

	public static void setForceOnTop(Context context, boolean forceOnTop) {
		getPrefs(context).edit().putBoolean("forceOnTop", forceOnTop).commit();
	}

	/**
	 * Retrieves the user's answer to the eula. True is the user accepted it.
	 * @return true if accepted, false otherwise.
	 */
	public static boolean getEulaAnswer(Context context) {
		// The initial true is always overwritten by one of the two branches below.
		boolean isEulaAccepted = true;
		SharedPreferences prefs = getPrefs(context);
		if (prefs.contains("eulaAnswer")) {
			isEulaAccepted = prefs.getBoolean("eulaAnswer", false);
		} else {
			// Without either key, the default 0 makes this return false; only a legacy value of 1
			// means accepted.
			int terms = prefs.getInt("TERMS_LAST_ANSWER", 0);
			isEulaAccepted = terms == 1;
		}
		return isEulaAccepted;
	}

	/**
	 * @return true if the tutorial was already shown to the user.
	 */
	public static boolean isTutorialShown(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("tutorialShown", false);
	}

	public static void setTutorialShown(Context context) {
		Editor edit = getPrefs(context).edit();
		edit.putBoolean("tutorialShown", true);
		edit.commit();
	}

	/**
	 * @return true if the SDK is enabled for the current user; true if the preference is not set yet.
	 */
	public static boolean isSdkEnabled(Context context) {
		SharedPreferences prefs = getPrefs(context);		
		return prefs.getBoolean("sdkEnabled", true);
	}

	/**
	 * @return true if this is the first time the app has been loaded.
	 */
	public static boolean isFirstRun(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// Defaults to true, so a fresh install reports first run until clearFirstRun is called.
		return prefs.getBoolean("firstRun", true);
	}

	/**
	 * Clears the first run preference, making this not the first run any longer.
	 */
	public static void clearFirstRun(Context context) {
		Editor edit = getPrefs(context).edit();
		edit.putBoolean("firstRun", false);
		edit.commit();
	}
	
	public static String getPublisherId(Context context) {
		return getPrefs(context).getString("publisherId", null);
	}
	
	public static String getHomeBaseId(Context context) {
		return getPrefs(context).getString("homeBaseId", null);
	}

	public static boolean isForceOnTop(Context context) {
		return getPrefs(context).getBoolean("forceOnTop", false);
	}

	public static boolean isAldenorApp(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("aldenorApp", false);
	}

	public static void markAldenorApp(Context context) {
		// Skips the disk write when the flag is already set.
		if (!isAldenorApp(context)) {
			Editor edit = getPrefs(context).edit();
			edit.putBoolean("aldenorApp", true);
			edit.commit();
		}
	}

	/**
	 * The file name is the package name plus "_preferences", the same file the default shared
	 * preferences use.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

}
