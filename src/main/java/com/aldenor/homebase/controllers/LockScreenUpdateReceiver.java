package com.aldenor.homebase.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LockScreenUpdateReceiver extends BroadcastReceiver {

    final LockScreenController activity;

    LockScreenUpdateReceiver(LockScreenController activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LockScreenUpdateIntent update = new LockScreenUpdateIntent(intent);
        if (update.isDismissed()) {
            activity.finishActivity();
        }
        else if (update.hasError()) {
            activity.getContentHolder().setLoading(false);
        }
        else if (update.hasScreen()) {
            activity.getContentHolder().setLoading(false);
            if (activity.pageShown) {
                activity.getContentHolder().refresh(context);
            }
        }
    }
}
