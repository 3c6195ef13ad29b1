package com.aldenor.Ioc;

import android.content.Context;

import com.aldenor.homebase.SdkState;
import com.aldenor.homebase.controllers.EulaController;
import com.aldenor.homebase.controllers.LockScreenController;
import com.aldenor.homebase.controllers.PixelCallService;
import com.aldenor.homebase.controllers.RssService;
import com.aldenor.homebase.controllers.ScreenServiceController;
import com.aldenor.homebase.controllers.SdkCommandReceiver;
import com.aldenor.homebase.controllers.SearchController;
import com.aldenor.homebase.controllers.TutorialController;
import com.aldenor.homebase.controllers.WatchdogService;

import java.lang.ref.SoftReference;

/**
 * Returns a controller instance for a shell component name, or null for an unknown name. It is the
 * same mapping as DebugLog.resolveClassName.
 */
public class DependencyManager {

    /**
     * Set by setContext and cleared by the next lookup of any name not matched by the first four
     * checks, so a stored context serves one such lookup.
     */
    private static SoftReference<Context> sContext;

    public static <T> T resolve(Class<T> cls, String who) {
        if ("com.aldenor.lockScreen.service.DataService".equals(who)) {
            return (T) new ScreenServiceController();
        }
        if ("com.aldenor.lockScreen.activities.MainActivity".equals(who)) {
            return (T) new LockScreenController();
        }
        if ("com.aldenor.lockScreen.service.BackgroundSoundService".equals(who)) {
            return (T) new PixelCallService();
        }
        if ("com.aldenor.lockScreen.service.receivers.ScreenStateAndBootCompletedReceiver".equals(who)) {
            return (T) new SdkCommandReceiver();
        }

        // state stays null when no context was stored or it was already collected.
        SdkState state = null;
        if (sContext != null)
        {
            Context c = sContext.get();
            if (c != null)
            {
                state = new SdkState(c);
            }
            sContext.clear();
        }

        if ("com.aldenor.lockScreen.activities.SettingsActivity".equals(who)) {
            // With no state, SettingsActivity falls back to SearchController, and HomeBaseService
            // falls back to RssService.
            if (state != null)
            {
                if (state.isWaitingForEula(true))
                    return (T) new EulaController();
                else if (state.isRestricted())
                    return (T) new TutorialController();
            }
            return (T) new SearchController();
        }
        if ("com.aldenor.lockScreen.service.HomeBaseService".equals(who)) {
            if (state != null && state.isInitializing())
                return (T) new WatchdogService();
            return (T) new RssService();
        } else
            return null;


    }

    public static void setContext(Context c) {
        sContext = new SoftReference<Context>(c);
    }
}
