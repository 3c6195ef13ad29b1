/*
 * Maps each bridge event constant to the string name that toString returns; UNKNOWN carries an
 * empty string.
 */
package com.aldenor.mraid.enums;

public enum BridgeEvent {

    UNKNOWN(""),
    READY("ready"),
    ERROR("error"),
    STATE_CHANGE("stateChange"),
    VIEWABLE_CHANGE("viewableChange"),
    SIZE_CHANGE("sizeChange");

    private final String value;

    BridgeEvent(String value) {
        this.value = value;
    }

    @Override public String toString() {
        return value;
    }
}
