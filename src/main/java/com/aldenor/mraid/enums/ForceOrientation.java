/*
 * Pairs each forced orientation with a lowercase string name, which toString returns and fromValue
 * maps back to a constant.
 */
package com.aldenor.mraid.enums;

public enum  ForceOrientation {

    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    NONE("none");

    private final String value;

    ForceOrientation(String value) {
        this.value = value;
    }

    /**
     * This is a case-sensitive exact match, so null or "Portrait" falls back to NONE instead of
     * failing.
     */
    public static ForceOrientation fromValue(String value) {
        for (ForceOrientation forceOrientation : values()) {
            if (forceOrientation.toString().equals(value)) {
                return forceOrientation;
            }
        }

        return NONE;
    }

    @Override public String toString() {
        return value;
    }
}
