/*
 * Gives both placement kinds their lowercase string names, which toString returns.
 */
package com.aldenor.mraid.enums;

public enum PlacementType {

    INLINE("inline"),
    INTERSTITIAL("interstitial");

    private final String value;

    PlacementType(String value) {
        this.value = value;
    }

    @Override public String toString() {
        return value;
    }
}
