package com.aldenor.homebase;

import android.content.Context;
import android.text.format.DateFormat;

import com.aldenor.homebase.model.events.EventList;
import com.aldenor.homebase.ui.util.DisplayUtils;
import com.aldenor.homebase.util.CountryHelper;
import com.aldenor.homebase.util.PackageInfoHelper;
import com.aldenor.homebase.util.UserIdHelper;

import java.util.Locale;

public class SdkInfoReporter {

	/**
	 * Fills the event list with device, app and SDK identifiers. The sdkVersion literal here is
	 * separate from DebugLog.sdkVersion.
	 */
	public static void populate(Context context, EventList sdkInfoEvents) {
        // osSDK is sent as an int, while appVersionCode is converted to a string.
        sdkInfoEvents.putValue("osSDK", android.os.Build.VERSION.SDK_INT);
        sdkInfoEvents.putValue("homeBaseId", IdProvider.getHomeBaseId(context));
        sdkInfoEvents.putValue("packageName", context.getPackageName());
        sdkInfoEvents.putValue("appVersionCode", String.valueOf(PackageInfoHelper.getVersionCode(context)));
        sdkInfoEvents.putValue("resolution", DisplayUtils.getScreenWidth(context)
                + "x" + DisplayUtils.getScreenHeight(context));
        sdkInfoEvents.putValue("sdkVersion", "3.18");
        sdkInfoEvents.putValue("osManufacturer", android.os.Build.MANUFACTURER);
        sdkInfoEvents.putValue("installDate",
                DateFormat.format("yyyy-MM-dd kk:mm:ss", PackageInfoHelper.getInstallTime(context)));
        sdkInfoEvents.putValue("userId", UserIdHelper.getUserId(context));
        sdkInfoEvents.putValue("shellVersion", DebugLog.shellVersion);
        sdkInfoEvents.putValue("osModel", android.os.Build.MODEL);
        sdkInfoEvents.putValue("osRelease", android.os.Build.VERSION.RELEASE);
        sdkInfoEvents.putValue("publisherId", IdProvider.getPublisherId(context));
        sdkInfoEvents.putValue("versionName", PackageInfoHelper.getVersionName(context));
        // Needs a non-null country code; upper-cased by the rules of English, whatever the device's
        // locale.
        sdkInfoEvents.putValue("country", CountryHelper.getCountryCode(context).toUpperCase(Locale.ENGLISH));
        sdkInfoEvents.putValue("simCountry", "");
    }
}
