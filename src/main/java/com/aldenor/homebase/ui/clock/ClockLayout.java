package com.aldenor.homebase.ui.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenor.homebase.ui.TypefaceProvider;

/**
 * The clock of the home page with the battery level under it. The battery receiver is registered
 * while the layout is attached to a window.
 */
@SuppressLint("ViewConstructor")
public class ClockLayout extends LinearLayout {

    private final TextView batteryView;
    private BatteryLevelReceiver batteryReceiver;

    public ClockLayout(Context context, TypefaceProvider typefaceProvider) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        CustomDigitalClock clock = new CustomDigitalClock(context, typefaceProvider);
        clock.setTextColor(Color.WHITE);
        clock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 72);
        addView(clock);

        batteryView = new TextView(context);
        batteryView.setTextColor(Color.WHITE);
        batteryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        batteryView.setTypeface(typefaceProvider.getTypeface(2));
        addView(batteryView);
    }

    /**
     * Shown with a percent sign; e.g. 57 becomes "57%".
     */
    public void setBatteryLevel(int level) {
        batteryView.setText(level + "%");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is made on each attach; the field always holds the one that
        // onDetachedFromWindow must unregister.
        batteryReceiver = new BatteryLevelReceiver(this);
        // The battery broadcast is sticky, so the current level arrives at once.
        Intent battery = getContext().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // Fed here straight away, so the level is already shown when this method returns.
            batteryReceiver.onReceive(getContext(), battery);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(batteryReceiver);
    }
}
