package com.aldenor.homebase.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Checks run in order: dismissal wins over error, and error over screen-ready. An intent matching
 * none is ignored.
 */
class LockScreenUpdateReceiver extends BroadcastReceiver {

    final LockScreenController controller;

    LockScreenUpdateReceiver(LockScreenController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LockScreenUpdateIntent update = new LockScreenUpdateIntent(intent);
        if (update.isDismissed()) {
            controller.finishActivity();
        }
        else if (update.hasError()) {
            controller.getHomeController().setLoading(false);
        }
        else if (update.hasScreen()) {
            controller.getHomeController().setLoading(false);
            // Redraws only when a refresh was requested. The flag is not cleared here, so every
            // later screen-ready broadcast also redraws.
            if (controller.refreshOnUpdate) {
                controller.getHomeController().refresh(context);
            }
        }
    }
}
