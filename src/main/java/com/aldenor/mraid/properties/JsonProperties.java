/*
 * Serves as the base for property objects that wrap one JSONObject. Subclasses fill it through the
 * put helpers or parse it from a string, read it with opt getters, and serialize it through
 * toString.
 */
package com.aldenor.mraid.properties;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonProperties {

    /**
     * Subclasses read this package-private field directly. Both constructors assign it.
     */
    JSONObject json;

    JsonProperties() {
        super();
        json = new JSONObject();
    }

    /**
     * Calling this() first leaves an empty object in place, so when the input is malformed the
     * object stays empty and every getter returns its default.
     */
    JsonProperties(String jsonString) {
        this();
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            // empty
        }
    }

    void putInt(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // empty
        }
    }

    void putString(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // empty
        }
    }

    void putBoolean(String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // empty
        }
    }

    /**
     * Returns true only if every name is present. With no names given, it returns true.
     */
    boolean hasKeys(String... names) {
        for (String name : names) {
            if (!json.has(name)) {
                return false;
            }
        }
        return true;
    }

    @Override public String toString() {
        return json.toString();
    }
}
