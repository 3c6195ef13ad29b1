package com.aldenor.homebase;

import android.content.Context;
import android.text.format.DateFormat;

import com.aldenor.homebase.w_1.events.EventList;
import com.aldenor.homebase.ui.util.DisplayUtils;
import com.aldenor.homebase.util.CountryHelper;
import com.aldenor.homebase.util.PackageInfoHelper;
import com.aldenor.homebase.util.UserIdHelper;

public class SdkInfoReporter {

	/**
	 * Fills the event list with device, app and SDK identifiers. The sdkVersion literal here is
	 * separate from DebugLog.sdkVersion.
	 */
	public static void populate(Context context, EventList sdkInfoEvents) {
        // osSDK is sent as an int, while appVersionCode is converted to a string.
        sdkInfoEvents.put("osSDK", android.os.Build.VERSION.SDK_INT);
        sdkInfoEvents.put("homeBaseId", IdProvider.getHomeBaseId(context));
        sdkInfoEvents.put("packageName", context.getPackageName());
        sdkInfoEvents.put("appVersionCode", String.valueOf(PackageInfoHelper.getVersionCode(context)));
        sdkInfoEvents.put("resolution", DisplayUtils.getScreenWidth(context)
                + "x" + DisplayUtils.getScreenHeight(context));
        sdkInfoEvents.put("sdkVersion", "3.18");
        sdkInfoEvents.put("osManufacturer", android.os.Build.MANUFACTURER);
        sdkInfoEvents.put("installDate",
                DateFormat.format("yyyy-MM-dd kk:mm:ss", PackageInfoHelper.getInstallTime(context)));
        sdkInfoEvents.put("userId", UserIdHelper.getUserId(context));
        sdkInfoEvents.put("shellVersion", DebugLog.shellVersion);
        sdkInfoEvents.put("osModel", android.os.Build.MODEL);
        sdkInfoEvents.put("osRelease", android.os.Build.VERSION.RELEASE);
        sdkInfoEvents.put("publisherId", IdProvider.getPublisherId(context));
        sdkInfoEvents.put("versionName", PackageInfoHelper.getVersionName(context));
        // Needs a non-null country code; toUpperCase uses the default locale.
        sdkInfoEvents.put("country", CountryHelper.getCountryCode(context).toUpperCase());
        sdkInfoEvents.put("simCountry", "");
    }
}
