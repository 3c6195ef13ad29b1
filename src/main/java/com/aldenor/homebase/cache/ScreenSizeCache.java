/*
 * Persists the screen width and height as screenSize.json in the private store folder through
 * CacheStore. One store is kept behind a SoftReference, so after memory pressure clears it,
 * getSize reads the file again. A missing or unreadable file yields a default Dimensions instead
 * of null.
 */
package com.aldenor.homebase.cache;

import android.content.Context;

import com.aldenor.homebase.model.content.Dimensions;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class ScreenSizeCache extends CacheStore<Dimensions> {

    private static Reference<ScreenSizeCache> instance;

    public static void save(Context context, int width, int height) {
        // Replaces the memoized size right away, even when the file write fails and is only
        // logged.
        getInstance().save(context, new Dimensions(width, height));
    }

    private static ScreenSizeCache getInstance() {
        // Held in a local, so memory pressure cannot clear it between the check and the return.
        ScreenSizeCache store = instance == null ? null : instance.get();
        if (store == null) {
            store = new ScreenSizeCache();
            instance = new SoftReference<ScreenSizeCache>(store);
        }
        return store;
    }

    public static Dimensions getSize(Context context) {
        return getInstance().get(context);
    }


    @Override
    protected String getFileName() {
        return "screenSize.json";
    }

    protected Dimensions parseSize(JSONObject json) {
        return new Dimensions(json);
    }

    @Override
    protected Dimensions parse(JSONObject json) {
        return parseSize(json);
    }

    protected Dimensions defaultSize(Context context) {
        return new Dimensions();
    }

    @Override
    protected Dimensions createDefault(Context context) {
        return defaultSize(context);
    }

}
