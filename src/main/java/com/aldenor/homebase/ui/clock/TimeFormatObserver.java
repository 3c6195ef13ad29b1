/*
 * Re-runs the clock's format choice whenever system settings change; the new format shows from the
 * next tick.
 */
package com.aldenor.homebase.ui.clock;

import android.database.ContentObserver;
import android.os.Handler;

class TimeFormatObserver extends ContentObserver {
    final CustomDigitalClock clock;

    public TimeFormatObserver(CustomDigitalClock clock) {
        super(new Handler());
        this.clock = clock;
    }

    @Override
    public void onChange(boolean selfChange) {
        clock.updateFormat();
    }

}
