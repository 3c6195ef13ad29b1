/*
 * Holds resize settings as JSON: size, offsets, a close-button anchor and allowOffscreen. It is
 * built from values or parsed from a string, and hasRequiredFields checks the mandatory keys.
 */
package com.aldenor.mraid.properties;

import com.aldenor.mraid.ViewSize;
import com.aldenor.mraid.enums.ResizeAnchor;

public class ResizeProperties extends SizeJson {

    public ResizeProperties(int offsetX, int offsetY, ViewSize viewSize,
            ResizeAnchor customClosePosition, boolean allowOffscreen) {
        super(viewSize);
        this.putInt("offsetX", offsetX);
        this.putInt("offsetY", offsetY);
        this.putString("customClosePosition", customClosePosition.toString());
        this.putBoolean("allowOffscreen", allowOffscreen);
    }

    public ResizeProperties(String jsonString) {
        super(jsonString);
    }

    public int getOffsetX() {
        return json.optInt("offsetX");
    }

    public int getOffsetY() {
        return json.optInt("offsetY");
    }

    public ResizeAnchor getCustomClosePosition() {
        return ResizeAnchor.fromLabel(json.optString("customClosePosition"));
    }

    /**
     * Defaults to true when the key is absent, unlike plain optBoolean, which gives false.
     */
    public boolean isAllowOffscreen() {
        return json.optBoolean("allowOffscreen", true);
    }

    /**
     * Requires all four keys to be present. customClosePosition and allowOffscreen are not
     * checked, because their getters fall back to TOP_RIGHT and true.
     */
    public boolean hasRequiredFields() {
        return hasKeys("width", "height", "offsetX", "offsetY");
    }
}
