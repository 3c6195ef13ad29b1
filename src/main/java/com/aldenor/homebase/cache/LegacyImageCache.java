/*
 * Deletes the cachedImages folder under the app cache directory, with all its contents, when it
 * exists.
 */
package com.aldenor.homebase.cache;

import android.content.Context;

import java.io.File;

@Deprecated
public class LegacyImageCache {

    public static void clear(Context context) {
        File cache = new File(context.getCacheDir(), "cachedImages");
        if (cache.exists()) {
            FileUtils.deleteRecursive(cache);
        }
    }

}
