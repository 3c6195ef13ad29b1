package com.aldenor.homebase;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.aldenor.homebase.controllers.SdkCommandReceiver;
import com.aldenor.homebase.controllers.WatchdogService;
import com.aldenor.homebase.cache.ConfigCache;
import com.aldenor.homebase.storage.HomeBasePrefs;

/**
 * Snapshot taken at construction. Later pref changes need a new instance.
 */
public class SdkState {

    private final StatusCode status;
    private final boolean unrestricted;

    public SdkState(Context context) {
        status = computeStatus(context);

        // unrestricted can be true only when Ready, so isRestricted is true in every non-Ready
        // status.
        unrestricted = isReady() &&
                (HomeBasePrefs.isTutorialShown(context) || !ConfigCache.getConfig(context).isTutorialEnabled());
    }

    /**
     * Checks run in priority order and the first match wins. For example, a disabled SDK reports
     * Disabled even without the INTERNET permission.
     */
    private static StatusCode computeStatus(Context context) {
        if (!HomeBasePrefs.isSdkEnabled(context)) return StatusCode.Disabled;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) return StatusCode.NotSupported;
        if (!hasInternetPermission(context)) return StatusCode.NoMandatoryPermissions;
        // Suspension counts only while setup is incomplete.
        if (SdkCommandReceiver.hasExternalReceiver(context) && !WatchdogService.isSetUpComplete(context))
            return StatusCode.Suspended;

        if (!HomeBasePrefs.hasAnsweredEula(context)) {
            return StatusCode.WaitingForEula;
        } else if (!HomeBasePrefs.getEulaAnswer(context)) {
            return StatusCode.EulaDeclined;
        }

        // Ready needs completed setup and no pending refresh.
        if (!WatchdogService.isSetUpComplete(context) || WatchdogService.needsRefresh(context))
            return StatusCode.Initializing;

        return StatusCode.Ready;
    }

    private static boolean hasInternetPermission(Context context) {
        return context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isStopped() {
        return status == StatusCode.Disabled || status == StatusCode.NotSupported ||
                status == StatusCode.NoMandatoryPermissions || status == StatusCode.Suspended;
    }

    public boolean isWaitingForEula(boolean includeDeclined) {
        return status == StatusCode.WaitingForEula
                || (status == StatusCode.EulaDeclined && includeDeclined);
    }

    public boolean isInitializing() {
        return status == StatusCode.Initializing;
    }

    public boolean isReady() {
        return status == StatusCode.Ready;
    }

    public boolean isRestricted() {
        return !unrestricted;
    }

    public boolean shouldReport() {
        return status.isStopping();
    }

    @Override
    public String toString() {
        return status.toString();
    }
}
