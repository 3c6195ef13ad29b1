package com.aldenor.mraid.enums;

/**
 * The MRAID view states; toString gives the script-side name, e.g. HIDDEN becomes "hidden".
 */
public enum ViewState {

    LOADING("loading"),
    DEFAULT("default"),
    EXPANDED("expanded"),
    RESIZED("resized"),
    HIDDEN("hidden");

    private final String value;

    ViewState(String value) {
        this.value = value;
    }

    /**
     * Only toString gives the lower-case name; name() still gives e.g. "HIDDEN".
     */
    @Override public String toString() {
        return value;
    }
}
