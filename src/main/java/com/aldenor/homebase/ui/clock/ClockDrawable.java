/*
 * Wraps a bitmap as a drawable that also carries an integer index, fixed at construction and read
 * back with getIndex.
 */
package com.aldenor.homebase.ui.clock;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ClockDrawable extends BitmapDrawable {
    private int index;

    public ClockDrawable(Resources resources, Bitmap bitmap, int index) {
        super(resources, bitmap);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
