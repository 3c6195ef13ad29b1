package com.aldenor.homebase.model.events;

import com.aldenor.homebase.model.JsonList;

import org.json.JSONObject;

/**
 * A JSON list whose items sit under the "events" array key.
 */
public class EventList extends JsonList<TypedEvent> {

    public EventList() {
        super();
    }

    public EventList(JSONObject json) {
        super(json);
    }

    @Override
    public void putValue(String key, Object value) {
        super.putValue(key, value);
    }

    @Override
    public TypedEvent get(int index) {
        // Items are read through getEvent, so whatever it returns is what callers of get see.
        return getEvent(index);
    }

    @Override
    protected String getArrayKey() {
        return "events";
    }

    public TypedEvent getEvent(int index) {
        // Always returns null, whatever the index.
        return null;
    }

}
