package com.aldenor.homebase.cache;

import android.content.Context;
import android.util.Log;

import com.aldenor.homebase.model.JsonModel;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * Base for a single JSON model persisted to one file and memoized after the first read.
 */
public abstract class CacheStore<T extends JsonModel> {

    private T cachedItem;

    protected abstract String getFileName();

    protected abstract T parse(JSONObject json);

    protected abstract T createDefault(Context context);

    /**
     * Loads at most once per store instance; later calls return that object, or the one saved
     * since.
     */
    protected T get(Context context) {
        if (cachedItem == null) {
            cachedItem = load(context);
        }
        return cachedItem;
    }

    /**
     * Write failures are only logged; the memoized item is replaced by the saved one.
     */
    protected void save(Context context, T item) {
        cachedItem = item;
        try {
            FileStore.writeJson(getFile(context), item.toJson());
        } catch (Throwable th) {
            logError(th, "saving");
        }
    }

    protected void logError(Throwable th, String operation) {
        Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while " + operation + " " + getFileName() + " : " + th.getMessage());
    }

    /**
     * A missing file silently yields the default; any other read or parse error is logged first,
     * then also yields the default.
     */
    protected T load(Context context) {
        try {
            return parse(FileStore.readJson(getFile(context)));
        } catch (FileNotFoundException e) {
            // no-op
        } catch (Throwable th) {
            logError(th, "loading");
        }
        return createDefault(context);
    }

    protected File getFile(Context context) {
        return FileStore.getFile(context, getFileName());
    }
}
