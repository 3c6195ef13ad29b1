/*
 * Reads one integer from the running package's manifest meta-data. A missing meta-data bundle
 * surfaces as a NullPointerException that is caught, so it yields the same 0 as an absent key or
 * unknown package.
 */
package com.aldenor.homebase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {

	// Returns 0 if the value can't be read.
	public static int getMetaDataInt(Context context, String metaDataKey) {
		int result = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = appInfo.metaData;
			if (meta.containsKey(metaDataKey)) {
				result = meta.getInt(metaDataKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NullPointerException e) {
		}

		return result;
	}

}
