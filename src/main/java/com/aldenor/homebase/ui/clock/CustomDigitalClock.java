/*
 * Shows the current time as text that refreshes once a second while the view is attached to a
 * window. Attaching registers a settings observer that re-runs updateFormat, builds a Handler and
 * a TickRunnable, and runs the first tick, which then reposts itself. Detaching sets the detached
 * flag that ends the tick chain and unregisters the observer. The package-private fields are the
 * state TickRunnable reads on each tick.
 */
package com.aldenor.homebase.ui.clock;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.widget.TextView;

import com.aldenor.homebase.ui.TypefaceProvider;

import java.util.Calendar;

public class CustomDigitalClock extends TextView {

    Calendar calendar;
    String format;
    private TimeFormatObserver settingsObserver;
    Handler handler;
    Runnable tickRunnable;
    boolean detached = false;
    int sidePadding;

    public CustomDigitalClock(Context context, TypefaceProvider typefaceProvider) {
        super(context);
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new TimeFormatObserver(this);
        updateFormat();
        if (!isInEditMode()) {
            setTypeface(typefaceProvider.getTypeface(4));
        }
        // 20 dp rounded to pixels; at density 2 this is (int) 40.5 = 40.
        sidePadding = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
    }

    final void updateFormat() {
        if (get24HourMode()) {
            format = "k:mm";
        } else {
            format = "h:mm aa";
        }
    }

    private boolean get24HourMode() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        // The observer is registered while attached only, so a discarded clock is not kept alive.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        handler = new Handler();
        tickRunnable = new TickRunnable(this);

        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }
}
