package com.aldenor.homebase;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.aldenor.Ioc.DependencyManager;
import com.aldenor.homebase.controllers.EulaController;
import com.aldenor.homebase.controllers.LockScreenController;
import com.aldenor.homebase.controllers.LockScreenIntent;
import com.aldenor.homebase.controllers.PixelCallService;
import com.aldenor.homebase.controllers.RssService;
import com.aldenor.homebase.controllers.ScreenServiceController;
import com.aldenor.homebase.controllers.SdkCommandReceiver;
import com.aldenor.homebase.controllers.SearchController;
import com.aldenor.homebase.controllers.TutorialController;
import com.aldenor.homebase.controllers.WatchdogService;
import com.aldenor.homebase.cache.ConfigCache;
import com.aldenor.homebase.intents.SdkEventIntent;
import com.aldenor.homebase.storage.HomeBasePrefs;
import com.aldenor.homebase.storage.LegacyMigrator;
import com.aldenor.homebase.util.MenuKeyChecker;
import com.aldenor.homebase.util.ScreenStateChecker;

/**
 * Static entry points for the shell: state evaluation on start, EULA answers, and lock screen and
 * settings launches. State changes are broadcast through SdkEventIntent.
 */
public class DebugLog {

    /**
     * Below 30, the context is stored in DependencyManager before HomeBaseService or
     * SettingsActivity is started.
     */
    public static int shellVersion;
    public static String sdkVersion = "3.18";

    /**
     * Maps a shell component class name to the name of the controller class that handles it.
     */
    public static String resolveClassName(Context context, String who) {
        if ("com.aldenor.lockScreen.service.DataService".equals(who)) {
            return ScreenServiceController.class.getName();
        }
        if ("com.aldenor.lockScreen.activities.MainActivity".equals(who)) {
            return LockScreenController.class.getName();
        }
        if ("com.aldenor.lockScreen.service.BackgroundSoundService".equals(who)) {
            return PixelCallService.class.getName();
        }
        if ("com.aldenor.lockScreen.service.receivers.ScreenStateAndBootCompletedReceiver".equals(who)) {
            return SdkCommandReceiver.class.getName();
        }

        // Like DependencyManager, this counts a declined EULA when choosing EulaController.
        SdkState state = new SdkState(context);

        if ("com.aldenor.lockScreen.activities.SettingsActivity".equals(who)) {
            if (state.isWaitingForEula(true))
                return EulaController.class.getName();
            if (state.isRestricted())
                return TutorialController.class.getName();
            return SearchController.class.getName();
        }
        if ("com.aldenor.lockScreen.service.HomeBaseService".equals(who)) {
            if (state.isInitializing())
                return WatchdogService.class.getName();
            return RssService.class.getName();
        } else
            return null;
    }

    /**
     * Flag bits: 1 lets a declined EULA count as waiting, 2 marks the app, 4 treats the caller as
     * a service, 64 skips starting initialization, 128 expires the config cache.
     */
    public static void start(Context context, int flags) {
        // A crash saved by handleCrash in an earlier run is reported before anything else.
        String uncaughtErrorEntry = CrashReporter.popUncaughtError(context);
        if (uncaughtErrorEntry.length() > 0) SessionReporter.reportCrash(context, uncaughtErrorEntry);


        if ((flags & 2) != 0) HomeBasePrefs.markAldenorApp(context);
        if ((flags & 128) != 0) ConfigCache.expire(context);


        boolean allowDialog = (flags & 1) > 0;
        boolean allowUnready = (flags & 64) > 0;
        boolean isService = (flags & 4) > 0;


        SdkState state = new SdkState(context);

        // Migration may change the stored answers, so the state is recomputed afterwards.
        if (state.isWaitingForEula(allowDialog) && LegacyMigrator.migrateLegacy(context)) {
            state = new SdkState(context);
        }

        // Branch order matters. Stopped beats EULA, and EULA beats initializing. EulaDeclined
        // without flag 1 matches no branch and is only broadcast.
        if (state.isStopped()) {
            stopDataService(context);
        } else if (state.isWaitingForEula(allowDialog)) {
            if (HomeBasePrefs.isFirstRun(context)) {
                Log.d("HomeBaseSDK", "SDK v." + sdkVersion + " : shell v." + shellVersion);
                HomeBasePrefs.clearFirstRun(context);
                SessionReporter.reportStart(context);
            }

            // Settings open only from a non-service context, and flag 4 suppresses them as well.
            if (!isService && !Service.class.isAssignableFrom(context.getClass())) {
                openSettings(context);
            }
        } else if (!allowUnready && state.isInitializing()) {

            if (shellVersion < 30) {
                DependencyManager.setContext(context);
            }

            // Reached only without flag 64; with it, an initializing SDK leaves HomeBaseService
            // unstarted.
            context.startService(new Intent().setClassName(context, "com.aldenor.lockScreen.service.HomeBaseService"));
        } else if (state.isReady()) {
            context.startService(new Intent().setClassName(context, "com.aldenor.lockScreen.service.DataService"));


            // The lock screen is launched only while the screen is off.
            if (!ScreenStateChecker.isScreenOn(context)) showLockScreenIfNeeded(context);
        }


        // Broadcast on every path. The stopped path sends twice, because stopDataService also
        // broadcasts.
        sendState(context, state);


        // Only stopping statuses are reported: Suspended, EulaDeclined, Disabled, NotSupported and
        // NoMandatoryPermissions.
        if (state.shouldReport()) SessionReporter.reportKeyed(context, "SDK_STATE", state.toString());
    }

    private static void sendState(Context context, SdkState state) {
        context.sendBroadcast(new SdkEventIntent(context).withState(state));
    }


    public static void saveEntry(Context context, String key, String value) {
        SessionReporter.reportKeyed(context, key, value);
    }

    /**
     * Saves the error for the next start(), then ends the process; System.exit does not return.
     */
    public static void handleCrash(Context context, Throwable e) {
        CrashReporter.logUncaught(context, e);
        System.exit(0);
    }

    /**
     * The answer is stored first, so the startSdk call below already sees it.
     */
    public static void setEulaAccepted(Context context, boolean isAccepted) {
        HomeBasePrefs.setEulaAnswer(context, isAccepted);
        SessionReporter.reportEulaAnswer(context, isAccepted);
        context.sendBroadcast(new SdkEventIntent(context).withEula(isAccepted ? "ACCEPTED" : "DECLINED"));

        if (isAccepted) startSdk(context);
    }

    public static boolean isReady(Context context) {
        SdkState state = new SdkState(context);
        return state.isReady();
    }


    public static void markShown(Context context) {
        SessionReporter.reportEulaShown(context);
        context.sendBroadcast(new SdkEventIntent(context).withEula("SHOWN"));
    }


    /**
     * Does nothing when setUpComplete is false. Otherwise it starts with flag 64 only.
     */
    public static void startIfSetUp(Context context, boolean setUpComplete) {
        if (setUpComplete) {
            start(context, 64);
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        // During an IPC call, the caller's grants also count.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    public static void markPaused(Context context) {
        context.sendBroadcast(new SdkEventIntent(context).withEula("PAUSED"));
    }

    /**
     * The stored value changes only while overlay permission holds, in either direction.
     */
    public static void setForceOnTop(Context context, boolean forceOnTop) {
        if (hasOverlayPermission(context)) {
            HomeBasePrefs.setForceOnTop(context, forceOnTop);
        }
    }

    /**
     * Does nothing while initializing. Opens settings instead until the tutorial has been shown or
     * is disabled in config.
     */
    private static void showLockScreen(Context context, boolean force) {
        SdkState state = new SdkState(context);
        if (!state.isInitializing()) {
            if (HomeBasePrefs.isTutorialShown(context) || !ConfigCache.getConfig(context).isTutorialEnabled()) {
                context.startActivity(new LockScreenIntent(context, force, isForceOnTop(context)));
            } else {
                openSettings(context);
            }
        }
    }

    /**
     * True when the EULA is unanswered or declined, and only then broadcasts RESUMED.
     */
    public static boolean markResumed(Context context) {
        SdkState state = new SdkState(context);
        if (state.isWaitingForEula(true)) {
            context.sendBroadcast(new SdkEventIntent(context).withEula("RESUMED"));
            return true;
        }
        return false;
    }

    public static void onTutorialShown(Context context) {
        HomeBasePrefs.setTutorialShown(context);
        SessionReporter.reportTutorialShown(context);
    }


    public static void onTutorialFinished(Context context) {
        SessionReporter.reportTutorialFinished(context);
    }


    public static void showLockScreenNow(Context context) {
        SessionReporter.reportTutorialSkipped(context);
        showLockScreen(context, true);
    }


    public static void refreshState(Context context) {
        sendState(context, new SdkState(context));
    }


    public static void startSdk(Context context) {
        start(context, 0);
    }


    /**
     * New task lets a non-activity context start the activity, and single top reuses a running
     * instance.
     */
    public static void openSettings(Context context) {
        if (shellVersion < 30)
            DependencyManager.setContext(context);
        Intent intent = new Intent().setClassName(context, "com.aldenor.lockScreen.activities.SettingsActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }


    public static void openSettingsNow(Context context) {
        openSettings(context);
    }


    public static void dismissLockScreen(Context context) {
        context.startActivity(new LockScreenIntent(context).withExit());
    }


    public static void showLockScreenIfNeeded(Context context) {
        showLockScreen(context, false);
    }

    /**
     * Acts only on a change, so the start and the report happen once per enabling.
     */
    public static void enable(Context context) {
        if (!isEnabled(context)) {
            HomeBasePrefs.setSdkEnabled(context, true);
            startSdk(context);
            SessionReporter.reportEnabled(context);
        }
    }

    /**
     * Acts only on a change, so the stop and the report happen once per disabling.
     */
    public static void disable(Context context) {
        if (isEnabled(context)) {
            HomeBasePrefs.setSdkEnabled(context, false);
            stopDataService(context);
            SessionReporter.reportDisabled(context);
        }
    }

    public static boolean isEnabled(Context context) {
        return HomeBasePrefs.isSdkEnabled(context);
    }

    public static boolean isForceOnTop(Context context) {

        return hasOverlayPermission(context) && HomeBasePrefs.isForceOnTop(context);
    }

    /**
     * Both a menu key and the SYSTEM_ALERT_WINDOW grant are needed; isForceOnTop and
     * setForceOnTop both depend on this.
     */
    public static boolean hasOverlayPermission(Context context) {
        return MenuKeyChecker.hasMenuKey(context) && hasPermission(context, "android.permission.SYSTEM_ALERT_WINDOW");
    }


    public static boolean hasKeyguardPermission(Context context) {
        return hasPermission(context, "android.permission.DISABLE_KEYGUARD");
    }


    public static boolean isFeatureEnabled(Context context) {
        return HomeBasePrefs.isAldenorApp(context);
    }

    /**
     * Stopping also rebroadcasts the state.
     */
    private static void stopDataService(Context context) {
        context.stopService(new Intent().setClassName(context, "com.aldenor.lockScreen.service.DataService"));
        refreshState(context);
    }
}
