/*
 * Maps each device feature to its string name and parses names back, with UNKNOWN as the result
 * for anything unrecognized.
 */
package com.aldenor.mraid.enums;

public enum SupportedFeature {

    UNKNOWN(""),
    SMS("sms"),
    TEL("tel"),
    CALENDAR("calendar"),
    STORE_PICTURE("storePicture"),
    INLINE_VIDEO("inlineVideo");

    private final String value;

    SupportedFeature(String value) {
        this.value = value;
    }

    /**
     * The match is case-sensitive, so "SMS" or null yields UNKNOWN.
     */
    public static SupportedFeature fromValue(String value) {
        for (SupportedFeature supportedFeature : values()) {
            if (supportedFeature.toString().equals(value)) {
                return supportedFeature;
            }
        }

        return UNKNOWN;
    }

    @Override public String toString() {
        return value;
    }
}
