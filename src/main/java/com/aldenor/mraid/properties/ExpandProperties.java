/*
 * Holds expand settings as JSON, with width and height from SizeJson plus the useCustomClose and
 * isModal flags. It is built from values or parsed from a string.
 */
package com.aldenor.mraid.properties;

import com.aldenor.mraid.ViewSize;

public class ExpandProperties extends SizeJson {

    public ExpandProperties(ViewSize viewSize, boolean useCustomClose, boolean isModal) {
        super(viewSize);
        this.putBoolean("useCustomClose", useCustomClose);
        this.putBoolean("isModal", isModal);
    }

    public ExpandProperties(String jsonString) {
        super(jsonString);
    }

    /**
     * Reads false when the key is absent.
     */
    public boolean isUseCustomClose() {
        return json.optBoolean("useCustomClose");
    }
}
