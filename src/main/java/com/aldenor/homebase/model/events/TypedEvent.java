/*
 * Pairs an event type with its details, which are stored as a JSON string rather than a nested
 * object.
 */
package com.aldenor.homebase.model.events;

import com.aldenor.homebase.model.JsonModel;

public class TypedEvent extends JsonModel {

    public TypedEvent(int eventType, EventDetails details) {
        putValue("eventType", eventType);
        putValue("data", details.toJson().toString());
    }

}
