package com.aldenor.homebase.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Unit conversions and screen metrics taken from a context's resources.
 */
public class DisplayUtils
{
    /**
     * Converts dp to pixel values.
     *
     * @param context The current context.
     * @param dp      The dp value to be converted to pixel values.
     * @return The pixel value.
     */
    public static int dpToPx(Context context, float dp)
    {
        // Rounds to the nearest pixel, so 1 dp at density 1.5 gives 2 px and small values never
        // truncate to zero.
        return Math.round(getDisplayMetrics(context).density * dp);
    }

    /**
     * Converts dp to pixel values.
     *
     * @param view The view that gives us access to context.
     * @param dp   The dp value to be converted to pixel values.
     * @return The pixel value.
     */
    public static int dpToPx(View view, float dp)
    {
        return Math.round(getDisplayMetrics(view.getContext()).density * dp);
    }


    /**
     * Gets the DisplayMetrics object.
     *
     * @param context The current context.
     * @return The display metrics of the context's resources.
     */
    protected static DisplayMetrics getDisplayMetrics(Context context)
    {
        // Metrics follow the context's resources, so they reflect its current configuration.
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Gets the screen width in pixels.
     *
     * @param context The current context.
     * @return The screen width in pixels.
     */
    public static int getScreenWidth(Context context)
    {
        // Current width in pixels, which changes with orientation.
        return getDisplayMetrics(context).widthPixels;
    }


    /**
     * Gets the screen height in pixels.
     *
     * @param context The current context.
     * @return The screen height in pixels.
     */
    public static int getScreenHeight(Context context)
    {
        // Current height in pixels, which changes with orientation.
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * Gets the screen density (logical density of the display).
     *
     * @param context The current context.
     * @return The screen density.
     */
    public static float getDensity(Context context)
    {
        // Density is the dp-to-px factor, e.g. 2.0 means 1 dp is 2 px.
        return getDisplayMetrics(context).density;
    }
}
