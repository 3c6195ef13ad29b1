/*
 * Updates the clock's text and padding from the current time, then schedules itself again on the
 * next whole uptime second until the clock is detached.
 */
package com.aldenor.homebase.ui.clock;

import android.os.SystemClock;
import android.text.format.DateFormat;

import java.util.Calendar;

class TickRunnable implements Runnable {
    final CustomDigitalClock clock;

    TickRunnable(CustomDigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public void run() {
        if (clock.detached) {
            // Returning without reposting is what ends the tick loop after detach.
            return;
        }
        clock.calendar.setTimeInMillis(System.currentTimeMillis());
        clock.setText(DateFormat.format(clock.format, clock.calendar));

        if(clock.calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            // The padding is applied only for hours before 10 and removed from 10 on.
            clock.setPadding(clock.sidePadding, 0, clock.sidePadding, 0);
        } else {
            clock.setPadding(0, 0, 0, 0);
        }

        clock.invalidate();
        // Reschedule on the next whole second
        long now = SystemClock.uptimeMillis();
        // Example: uptime 12345 ms gives 12345 + 655 = 13000.
        long next = now + (1000 - now % 1000);
        clock.handler.postAtTime(clock.tickRunnable, next);
    }

}
