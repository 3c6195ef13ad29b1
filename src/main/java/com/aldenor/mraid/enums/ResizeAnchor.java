/*
 * Names each close-button anchor with a hyphenated label and a fixed integer index. fromLabel
 * parses labels back to constants, and getIndex exposes the number.
 */
package com.aldenor.mraid.enums;

public enum ResizeAnchor {

    TOP_LEFT("top-left", 0),
    TOP_RIGHT("top-right", 1),
    CENTER("center", 2),
    BOTTOM_LEFT("bottom-left", 3),
    BOTTOM_RIGHT("bottom-right", 4),
    TOP_CENTER("top-center", 5),
    BOTTOM_CENTER("bottom-center", 6);

    private final String label;
    private final int index;

    ResizeAnchor(String label, int index) {
        this.label = label;
        this.index = index;
    }

    /**
     * This is an exact, case-sensitive match on the label, so null or an unknown label such as
     * "top" returns TOP_RIGHT rather than an error.
     */
    public static ResizeAnchor fromLabel(String label) {
        for (ResizeAnchor anchor : values()) {
            if (anchor.toString().equals(label)) {
                return anchor;
            }
        }

        return TOP_RIGHT;
    }

    public int getIndex() {
        return index;
    }

    @Override public String toString() {
        return label;
    }
}
