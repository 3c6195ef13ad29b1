/*
 * Holds orientation settings as JSON under the allowOrientationChange and forceOrientation keys,
 * built either from values or from a parsed string.
 */
package com.aldenor.mraid.properties;

import com.aldenor.mraid.enums.ForceOrientation;

public class OrientationProperties extends JsonProperties {

    public OrientationProperties(String jsonString) {
        super(jsonString);
    }

    public OrientationProperties(boolean allowOrientationChange, ForceOrientation forceOrientation) {
        this.putBoolean("allowOrientationChange", allowOrientationChange);
        this.putString("forceOrientation", forceOrientation.toString());
    }

    public boolean isAllowOrientationChange() {
        return json.optBoolean("allowOrientationChange");
    }

    /**
     * A missing key reads as an empty string, which fromValue turns into NONE; any unrecognized
     * value also becomes NONE.
     */
    public ForceOrientation getForceOrientation() {
        return ForceOrientation.fromValue(json.optString("forceOrientation"));
    }
}
