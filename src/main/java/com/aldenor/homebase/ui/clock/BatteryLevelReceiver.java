/*
 * Turns battery broadcasts into a whole percentage for the clock layout, ignoring broadcasts
 * without usable values.
 */
package com.aldenor.homebase.ui.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryLevelReceiver extends BroadcastReceiver {
    final ClockLayout layout;

    BatteryLevelReceiver(ClockLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        if (level >= 0 && scale > 0) {
            // Multiplying first keeps precision: level 45 of scale 50 gives 4500 / 50 = 90.
            layout.setBatteryLevel(level * 100 / scale);
        }
    }

}
