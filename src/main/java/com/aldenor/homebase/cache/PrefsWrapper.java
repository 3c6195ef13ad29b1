/*
 * Wraps one SharedPreferences file so reads fall back to "" for a missing string and 0 for a
 * missing int; writes go through the editor from edit, which the caller must commit or apply.
 */
package com.aldenor.homebase.cache;

import android.content.SharedPreferences;

public class PrefsWrapper {

    private final SharedPreferences prefs;

    PrefsWrapper(SharedPreferences prefs) {
        super();
        this.prefs = prefs;
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
}
