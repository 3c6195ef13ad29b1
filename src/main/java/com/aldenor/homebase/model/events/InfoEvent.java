/*
 * Wraps an entire event list's JSON under the single key "info".
 */
package com.aldenor.homebase.model.events;

import com.aldenor.homebase.model.JsonModel;

public class InfoEvent extends JsonModel {

    public InfoEvent(EventList events) {
        putValue("info", events.toJson());
    }

}
