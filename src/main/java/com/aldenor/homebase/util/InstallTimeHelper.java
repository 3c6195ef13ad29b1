/*
 * Returns this app's first install time in milliseconds since the epoch, read from PackageManager;
 * below API 9, which lacks that field, or when the package lookup fails, it returns 0.
 */
package com.aldenor.homebase.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class InstallTimeHelper {

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static long getFirstInstallTime(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			long result = 0;
			final PackageManager pm = context.getPackageManager();
			try {
				final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				result = pi.firstInstallTime;
			} catch (final PackageManager.NameNotFoundException e) {
			}
			return result;
		}
		return 0;
	}
}
