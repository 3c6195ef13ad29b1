package com.aldenor.homebase.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.aldenor.homebase.DebugLog;

import java.util.List;

public class SdkCommandReceiver extends BroadcastReceiver {


	/**
	 * True if any other package has a receiver for the command action; receivers in this package
	 * are ignored.
	 */
	public static boolean hasExternalReceiver(Context context) {
		String ourPackage = context.getPackageName();
		Intent intent = new Intent("com.aldenor.homebasesdk.action.COMMAND");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> otherReceivers = pm.queryBroadcastReceivers(intent, 0);
		for (ResolveInfo receiver : otherReceivers) {
			if (!ourPackage.equals(receiver.activityInfo.packageName)) return true;
		}
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the first matching extra in this order runs. The extras are tested by presence, and
		// an intent with none of them is ignored.
		if (intent.hasExtra("GET_STATE")) DebugLog.refreshState(context);
		else if (intent.hasExtra("ENABLE")) DebugLog.enable(context);
		else if (intent.hasExtra("DISABLE")) DebugLog.disable(context);
		else if (intent.hasExtra("LOCK_SCREEN")) DebugLog.showLockScreenIfNeeded(context);
		else if (intent.hasExtra("DISMISS_LOCK_SCREEN")) DebugLog.dismissLockScreen(context);
	}
}
