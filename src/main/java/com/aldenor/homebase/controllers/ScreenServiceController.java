package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.IBinder;

import com.aldenor.homebase.DebugLog;
import com.aldenor.shell.IServiceController;

/**
 * Keeps a screen on/off receiver registered while the lock screen is enabled.
 */
public class ScreenServiceController implements IServiceController {

    private BroadcastReceiver screenReceiver;
    private Service service;

    @Override
    public void onCreate(Service service) {
        this.service = service;
        // When disabled, the service stops at once and registers no receiver, so onDestroy skips
        // unregistering.
        if (!DebugLog.isEnabled(service)) {
            service.stopSelf();
            return;
        }
        screenReceiver = new ScreenOnOffReceiver();
        service.registerReceiver(screenReceiver, ScreenOnOffReceiver.createFilter());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks to be restarted after being killed, without a guarantee that onStartCommand runs
        // again.
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        if (screenReceiver != null) {
            service.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        // Dropped so this controller no longer holds the service after destruction.
        service = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
