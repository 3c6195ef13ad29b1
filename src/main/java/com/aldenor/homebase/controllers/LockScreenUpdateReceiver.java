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
        if (update.isFinishRequest()) {
            activity.finishActivity();
        }
        else if (update.isLoadingFinished()) {
            activity.getContentHolder().setLoading(false);
        }
        else if (update.isRefreshRequest()) {
            activity.getContentHolder().setLoading(false);
            if (activity.pageShown) {
                activity.getContentHolder().refresh(context);
            }
        }
    }
}
