/*
 * Keeps the app configuration as cfg.json in the private store folder, downloading it from a URL
 * and treating it as expired a day after it was last written. A single store is held through a
 * SoftReference; when memory pressure clears it, a new one is made and the config reloads from
 * disk on next use. Failed downloads are logged and leave the saved file as it was.
 */
package com.aldenor.homebase.cache;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.aldenor.homebase.model.config.AppConfig;
import com.aldenor.homebase.util.HttpHelper;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class ConfigCache extends CacheStore<AppConfig> {

    private static Reference<ConfigCache> instance;

    public static void download(Context context, String url) {
        JSONObject result;
        try {
            result = new JSONObject(HttpHelper.sendRequest(url, null, 20000, 40000));
        } catch (Throwable th) {
            Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while downloading configuration : " + th.getMessage());
            return;
        }
        // Saving replaces both the file and the in-memory config, which also resets the file's
        // age.
        getInstance().save(context, new AppConfig(result));
    }

    private static ConfigCache getInstance() {
        // Held in a local, so memory pressure cannot clear it between the check and the return.
        ConfigCache store = instance == null ? null : instance.get();
        if (store == null) {
            store = new ConfigCache();
            instance = new SoftReference<ConfigCache>(store);
        }
        return store;
    }

    public static AppConfig getConfig(Context context) {
        return getInstance().get(context);
    }

    public static boolean exists(Context context) {
        return getInstance().getFile(context).exists();
    }

    public static boolean isExpired(Context context) {
        // A missing file has lastModified 0 and so counts as expired.
        return System.currentTimeMillis() - getInstance().getFile(context).lastModified() > DateUtils.DAY_IN_MILLIS;
    }

    public static void expire(Context context) {
        // Backdates the file by one day plus one second so isExpired is true at once, without
        // touching its content.
        getInstance().getFile(context).setLastModified(System.currentTimeMillis() - (DateUtils.DAY_IN_MILLIS + DateUtils.SECOND_IN_MILLIS));
    }

    @Override
    protected String getFileName() {
        return "cfg.json";
    }

    protected AppConfig parseConfig(JSONObject json) {
        return new AppConfig(json);
    }

    @Override
    protected AppConfig parse(JSONObject json) {
        // Delegates to parseConfig, so a subclass can override that hook instead.
        return parseConfig(json);
    }

    protected AppConfig defaultConfig(Context context) {
        return new AppConfig();
    }

    @Override
    protected AppConfig createDefault(Context context) {
        return defaultConfig(context);
    }
}
