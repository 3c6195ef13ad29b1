package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.categories.ResourceFiles;
import com.aldenor.homebase.imaging.ServiceUrls;
import com.aldenor.homebase.cache.ConfigCache;

/**
 * Installs resources and downloads config in the background. It retries while config stays
 * expired, then stops itself.
 */
public class WatchdogService extends BaseServiceController implements Runnable {

    public static boolean isSetUpComplete(Context context) {
        return ResourceFiles.hasCurrentVersion(context) && ConfigCache.exists(context);
    }

    public static boolean needsRefresh(Context context) {
        return ConfigCache.isExpired(context);
    }

    private Thread worker;

    public WatchdogService() {
        super();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One worker at a time: a running thread is left alone, and a finished one is replaced.
        if (worker == null || worker.getState() == Thread.State.TERMINATED) {
            worker = new Thread(this);
        }
        if (worker.getState() == Thread.State.NEW) {
            worker.start();
        }
        return Service.START_NOT_STICKY;
    }

    @Override
    public void run() {
        // The first pass runs at once, then 5000 ms between passes. With count 3 there are at most
        // four passes.
        int delay = 0, count = 3;
        Context context = getContext();
        do {
            Log.v("HomeBaseSDK", "retries = " + count);
            try {
                // An interrupt only cuts the wait short.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // do nothing
            }
            delay = 5000;
            if (!ResourceFiles.hasCurrentVersion(context)) {
                ResourceFiles.installResources(context, ServiceUrls.getResourcesUrl());
            }
            if (ConfigCache.isExpired(context)) {
                ConfigCache.download(context, ServiceUrls.getConfigurationUrl(context));
            }
        } while (WatchdogService.needsRefresh(context) && count-- > 0);
        // Stops the service before reporting setup state.
        if (context instanceof Service) {
            ((Service) context).stopSelf();
        }
        // Runs even if retries ran out, passing whatever setup state was reached.
        DebugLog.startIfSetUp(context, isSetUpComplete(context));
    }
}
