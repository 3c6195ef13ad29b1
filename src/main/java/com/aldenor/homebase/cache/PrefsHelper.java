/*
 * Stores one value per key, each key naming its own private SharedPreferences file with the value
 * under "string" or "int".
 */
package com.aldenor.homebase.cache;

import android.content.Context;

public class PrefsHelper {

    public static PrefsWrapper prefs(Context context, String key) {
        return new PrefsWrapper(context.getSharedPreferences(key, Context.MODE_PRIVATE));
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously and blocks until the value is stored.
        prefs(context, key).edit().putString("string", value).commit();
    }

    public static String getString(Context context, String key) {
        // Missing values read as "" for strings and 0 for ints, through PrefsWrapper.
        return prefs(context, key).getString("string");
    }

    public static int getInt(Context context, String key) {
        return prefs(context, key).getInt("int");
    }

    public static void clear(Context context, String key) {
        prefs(context, key).edit().clear().commit();
    }
}
