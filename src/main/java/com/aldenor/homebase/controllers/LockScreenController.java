package com.aldenor.homebase.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.EventBatcher;
import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.cache.ConfigCache;
import com.aldenor.homebase.cache.SelectedCategoriesStore;
import com.aldenor.homebase.ui.HomeController;
import com.aldenor.homebase.util.ScreenStateChecker;

/**
 * Lock screen controller. It shows the home view as a system overlay or as the activity content,
 * and reacts to feed-update broadcasts.
 */
public class LockScreenController extends FullscreenController implements com.aldenor.homebase.HostCallbacks,
        com.aldenor.homebase.ui.HostCallbacks, Thread.UncaughtExceptionHandler {

    private BroadcastReceiver receiver;
    private HomeController homeController;

    /**
     * Set when the home view must redraw on the next screen-ready broadcast.
     * LockScreenUpdateReceiver reads it, so it stays package-visible.
     */
    boolean refreshOnUpdate;
    /**
     * overlayAdded records that the view went to the WindowManager, so removal must go through it
     * too. secureMode starts as the first-run flag, and any later non-exit intent clears it.
     */
    private boolean overlayAdded, secureMode;
    private CategoryList categories;

    @SuppressWarnings("deprecation")
    private WindowManager.LayoutParams createOverlayParams() {
        // Keyguard dismissal is always requested. Show-when-locked is added only before Lollipop,
        // and hardware acceleration only from Honeycomb on.
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        // Full-screen opaque system-alert window. Adding it needs the system alert window
        // permission.
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                flags, PixelFormat.OPAQUE);
    }

    /**
     * Built on first use and then reused, so the receiver and this controller always share one
     * instance.
     */
    final HomeController getHomeController() {
        if (homeController == null) {
            homeController = new HomeController(getActivity(), new com.aldenor.homebase.SessionReporter(this),
                    this, getCategories(), ConfigCache.getConfig(getActivity()));
        }
        return homeController;
    }

    /**
     * The view is taken out of the WindowManager only if onCreate put it there. A content view
     * goes away with the activity.
     */
    private void removeOverlay() {
        if (homeController != null) {
            if (overlayAdded) {
                getActivity().getWindowManager().removeViewImmediate(homeController.getView());
            }
            homeController.destroy(getActivity());
        }
    }

    /**
     * Loaded once from the saved selection mask, then reused.
     */
    private CategoryList getCategories() {
        if (categories == null) {
            categories = new CategoryList(SelectedCategoriesStore.getSelected(getActivity()));
        }
        return categories;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void startIntent(Intent intent, String backupUrl) {
        // setFlags replaces any flags already on the intent. NO_ANIMATION plus
        // overridePendingTransition(0, 0) makes the switch instant.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Starts only when some activity resolves the intent, so an unhandled intent is not
        // launched. Otherwise it falls back to the URL, and does nothing when that is null.
        if (getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
        else if (backupUrl != null) {
            openUrl(backupUrl);
        }
    }

    @Override
    public void onCategoriesChanged(CategoryList data) {
        // Saved first, so a restart during the update reads the new selection.
        SelectedCategoriesStore.setSelected(getActivity(), data.computeSelectedMask());
        // Makes the next screen-ready broadcast redraw the home view.
        refreshOnUpdate = true;
        getHomeController().setLoading(true);
        // Height excludes the top padding: 1280 measured with 48 padding requests 1232. This call
        // is not throttled.
        RssService.startRssUpdateRange(getActivity(), data.getSelectedIds(), getContentRoot()
                .getMeasuredWidth(), getContentRoot().getMeasuredHeight() - getContentRoot().getPaddingTop());
    }

    @Override
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A null backup means an unresolvable URL is dropped rather than retried.
        startIntent(intent, null);
    }

    @Override
    public void unlock(boolean openCamera) {
        // The lock screen finishes before any camera launch, and even when no camera exists.
        finishActivity();
        if (openCamera) {
            PackageManager pm = getActivity().getPackageManager();
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With several capture handlers the capture intent goes to the system. With one, its
            // launcher entry is opened instead. With none, nothing starts.
            if (pm.queryIntentActivities(intent, 0).size() > 1) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            } else {
                ResolveInfo ri = pm.resolveActivity(intent, 0);
                if (ri != null) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void sendPixel(String url) {
        EventBatcher.add(getActivity(), url);
    }

    @Override
    public void disableLockScreen() {
        // Both toggles reapply fullscreen so the window follows the new state.
        DebugLog.disable(getActivity());
        applyFullscreen();
    }

    @Override
    public void enableLockScreen() {
        DebugLog.enable(getActivity());
        applyFullscreen();
    }


    @Override
    public void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:feedback@support.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on LockScreen v." +
                DebugLog.sdkVersion);
        getActivity().startActivity(Intent.createChooser(intent, "Send feedback via:"));
    }

    @Override
    public View getContentRoot() {
        return getHomeController().getView();
    }

    @Override
    public void openSearch() {
        // Honeycomb and later call DebugLog.openSettingsNow. Older versions open the platform
        // search dialog.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            com.aldenor.homebase.DebugLog.openSettingsNow(getActivity());
        }
        else {
            getActivity().startSearch(null, false, null, true);
        }
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Activity activity, Bundle state) {
        super.onCreate(activity, state);
        LockScreenIntent intent = new LockScreenIntent(activity.getIntent());
        // An exit intent finishes before any view or receiver exists. This is why onDestroy checks
        // receiver and removeOverlay checks homeController for null.
        if (intent.isExit()) {
            finishActivity();
            return;
        }
        secureMode = intent.isFirstRun();
        // Replaces the process-wide default handler, so an uncaught throwable on any thread
        // reaches DebugLog.handleCrash.
        Thread.setDefaultUncaughtExceptionHandler(this);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // overlayAdded is set before addView so onDestroy knows to remove the overlay window.
        if (intent.isForceOnTop()) {
            overlayAdded = true;
            activity.getWindowManager().addView(getHomeController().getView(), createOverlayParams());
        }
        else {
            activity.setContentView(getHomeController().getView());
        }
        receiver = new LockScreenUpdateReceiver(this);
        activity.registerReceiver(receiver, new IntentFilter(LockScreenUpdateIntent.updateAction()));
        // On a zero result the spinner stays on, and the next screen-ready broadcast triggers the
        // redraw.
        int refreshResult = getHomeController().refresh(activity);
        if (refreshResult == 0) {
            refreshOnUpdate = true;
            getHomeController().setLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        removeOverlay();
        EventBatcher.flush(getActivity());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only while the screen is off: the lock screen finishes and broadcasts a command with
        // LOCK_SCREEN set to true.
        if (!ScreenStateChecker.isScreenOn(getActivity())) {
            finishActivity();
            getActivity().sendBroadcast(new Intent("com.aldenor.homebasesdk.action.COMMAND").putExtra("LOCK_SCREEN", true));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (new LockScreenIntent(intent).isExit()) {
            finishActivity();
        }
        else {
            // A non-exit intent always clears secureMode and resumes the existing home view rather
            // than building a new one.
            secureMode = false;
            getHomeController().resume(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-added on every resume.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // RssService skips this when the cached screens are under 30 minutes old.
        RssService.startRssUpdate(getActivity(), getCategories().getSelectedIds());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DebugLog.handleCrash(getActivity(), ex);
    }
}
