/*
 * Holds width and height as integer JSON keys, either rounded from the view's dp size or parsed
 * from a string. The getters return 0 when a key is absent.
 */
package com.aldenor.mraid.properties;

import com.aldenor.mraid.ViewSize;

public class SizeJson extends JsonProperties {

    public SizeJson(ViewSize viewSize) {
        super();
        this.putInt("width", Math.round(viewSize.getWidthDp()));
        this.putInt("height", Math.round(viewSize.getHeightDp()));
    }

    SizeJson(String jsonString) {
        super(jsonString);
    }

    public int getWidth() {
        return json.optInt("width");
    }

    public int getHeight() {
        return json.optInt("height");
    }
}
