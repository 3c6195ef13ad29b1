package com.aldenor.homebase.ui.unlocker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * The menu button picture and the swipe-up hint of the lock screen.
 */
public interface UnlockerResources {

    Drawable getBackground(Context context);

    void setSwipeHint(TextView hint, TextView arrow);

    /**
     * SwipeUpLayout pads itself by a quarter of this value on each side.
     */
    int getIconSize(Context context);
}
