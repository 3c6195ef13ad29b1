package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PixelCallService extends BaseServiceController {

    /**
     * Both starters address the service by this literal class name, so it must match the manifest
     * entry.
     */
    public static void startRemoteLog(Context context, String url, String body) {
        Intent intent = new Intent().
                setClassName(context, "com.aldenor.lockScreen.service.BackgroundSoundService");
        intent.putExtra("url", url).putExtra("body", body);
        context.startService(intent);
    }

    public static void startPixelCalls(Context context, String[] urls) {
        Intent intent = new Intent().
                setClassName(context, "com.aldenor.lockScreen.service.BackgroundSoundService");
        intent.putExtra("urls", urls);
        context.startService(intent);
    }

    public PixelCallService() {
        super();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A request with both url and body is a remote log. Otherwise a urls extra means pixel
        // calls, and anything else is ignored. Each request gets its own new thread.
        if (intent.hasExtra("url") && intent.hasExtra("body")) {
            new Thread(new RemoteLogRunnable(this, intent.getStringExtra("url"),
                    intent.getStringExtra("body"))).start();
        }
        else if (intent.hasExtra("urls")) {
            new Thread(new PixelCallRunnable(this, intent.getStringArrayExtra("urls"))).start();
        }
        // Not sticky: a killed service is not restarted, and the request intent is not
        // redelivered.
        return Service.START_NOT_STICKY;
    }
}
