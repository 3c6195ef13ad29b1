/*
 * Extends the size JSON with x and y, taken from the view's left and top and rounded to whole
 * numbers, so 12.5 becomes 13.
 */
package com.aldenor.mraid.properties;

import com.aldenor.mraid.ViewPosition;

public class PositionJson extends SizeJson {

    public PositionJson(ViewPosition viewPosition) {
        super(viewPosition);
        this.putInt("x", Math.round(viewPosition.getLeft()));
        this.putInt("y", Math.round(viewPosition.getTop()));
    }
}
