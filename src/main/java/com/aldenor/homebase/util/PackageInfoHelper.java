package com.aldenor.homebase.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageInfoHelper {

	/**
	 * Returns the first install time of this app or 0 if not available.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getInstallTime(Context context) {
		final PackageInfo pi = getPackageInfo(context);
		// firstInstallTime only exists from API 9, so older devices get 0 even when the package
		// info is present.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && pi != null) ? pi.firstInstallTime : 0;
	}

	/**
	 * Returns the version code for the current package or 0 if it can't be
	 * retrieved.
	 */
	public static int getVersionCode(Context context) {
		final PackageInfo pi = getPackageInfo(context);
		return pi == null ? 0 : pi.versionCode;
	}

	/**
	 * Returns the version name for the current package or an empty string if it
	 * can't be retrieved.
	 */
	public static String getVersionName(Context context) {
		final PackageInfo pi = getPackageInfo(context);
		return pi == null ? "" : pi.versionName;
	}

	/**
	 * Returns null when the package manager can't find this package. Callers turn that into 0 or
	 * "".
	 */
	private static PackageInfo getPackageInfo(Context context) {
		final PackageManager pm = context.getPackageManager();
		PackageInfo result = null;
		try {
			result = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return result;
	}

}
