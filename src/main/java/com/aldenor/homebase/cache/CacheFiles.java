/*
 * Stores article content on disk under the app cache directory: one folder per article id holding
 * article.json and its images, with screens.json and indexes.json beside those folders. Save
 * methods write JSON or bitmaps and log failures instead of throwing. Load methods return null
 * when a file is missing or cannot be parsed. isIndexesStale compares the two list files'
 * timestamps so callers know when indexes must be rebuilt from screens. trimCache removes the
 * oldest article folders, judged by folder modification time, once the cache grows past a size
 * derived from average article size and free space.
 */
package com.aldenor.homebase.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.aldenor.homebase.model.content.ImageSize;
import com.aldenor.homebase.model.content.Promotion;
import com.aldenor.homebase.model.cache.ScreenList;
import com.aldenor.homebase.model.cache.ShuffleList;
import com.aldenor.homebase.ui.util.BitmapHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheFiles {

    /**
     * Creates the folder on first use so every path built from it has a parent; it is called on
     * each path lookup.
     */
    public static File getArticlesDir(Context context) {
        File articlesDir = new File(context.getCacheDir(), "homeBaseArticles");
        if (!articlesDir.exists()) {
            articlesDir.mkdir();
        }
        return articlesDir;
    }

    /**
     * Joins id and name with the path separator, giving homeBaseArticles/<id>/<name>.
     */
    private static File resolveFile(Context context, String articleId, String imageName) {
        return getArticleDir(context, articleId + File.separator + imageName);
    }

    /**
     * Only builds the path; the image may not exist yet, which is what isCached checks.
     */
    public static String getImagePath(Context context, String articleId, ImageSize size) {
        return resolveFile(context, articleId, size.getFileName()).getAbsolutePath();
    }

    /**
     * Lines are joined without their line breaks, which JSON does not need between tokens; a
     * missing file throws FileNotFoundException from the FileReader.
     */
    private static JSONObject readJson(File file) throws IOException, JSONException {
        FileReader fileReader = new FileReader(file);
        BufferedReader reader = new BufferedReader(fileReader);
        StringBuilder jsonString = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
        } finally {
            reader.close();
            fileReader.close();
        }
        return new JSONObject(jsonString.toString());
    }

    /**
     * maxCacheSize counts articles, since it is multiplied by the average article size. Example:
     * 40 folders totalling 80 MB average 2 MB; with maxCacheSize 30, 1000 MB free and
     * maxCacheUsage 0.05, the target is max(60, 50) = 60 MB, under the 500 MB cap. Usage of 80 MB
     * exceeds it, so the oldest folders go until 58 MB remain, after the eleventh; with
     * minCacheCount 10 the ten newest are kept.
     */
    public static void trimCache(Context context, int minCacheCount, int maxCacheSize, float maxCacheUsage) {
        // Only subdirectories are listed, so screens.json, indexes.json and other plain files here
        // are neither counted nor deleted.
        File[] articles = FileUtils.listDirs(getArticlesDir(context));

        long cacheUsed = 0;
        for(File article : articles) {
            cacheUsed += FileUtils.sizeOf(article);
        }

        if (articles.length == 0) {
            Log.i("HomeBaseSDK", "Cache empty");
            return;
        }

        long articleSize = (cacheUsed / articles.length);
        long availableSpace = FileUtils.availableSpace(getArticlesDir(context));
        long desiredCacheSize = (long) Math.max(articleSize * maxCacheSize, availableSpace * maxCacheUsage);
        // The target never exceeds half the free space, whatever the other two limits give.
        if ( desiredCacheSize > availableSpace/2) {
            desiredCacheSize = availableSpace/2;
        }

        // Nothing is removed while usage is under target or when no more than minCacheCount
        // articles exist.
        if (cacheUsed < desiredCacheSize || articles.length <= minCacheCount) {
            Log.i("HomeBaseSDK", "Used " + FileUtils.formatSize(cacheUsed) + " of cache space");
            return;
        }

        // sort articles by oldest first
        Arrays.sort(articles, new FileAgeComparator());

        // delete until desired size is reached
        long cleanedUp = cacheUsed;
        // The loop bound keeps the minCacheCount newest folders even if the cache is still above
        // target.
        for(int index = 0; index < articles.length - minCacheCount; index++) {
            File article = articles[index];
            // Size is subtracted before deleting, so the logged amount includes a folder even when
            // its delete fell back to deleteOnExit.
            cleanedUp -= FileUtils.sizeOf(article);
            FileUtils.deleteRecursive(article);
            if (cleanedUp < desiredCacheSize) {
                break;
            }
        }

        Log.i("HomeBaseSDK", "Cleaned " + FileUtils.formatSize(cacheUsed - cleanedUp) + " of cache space");
    }

    /**
     * Replaces any existing file content with the compact JSON text.
     */
    private static void writeJson(File file, JSONObject json) throws IOException {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        try {
            writer.write(json.toString());
        } finally {
            writer.close();
            fileWriter.close();
        }
    }

    /**
     * With skipRecent true the write is skipped when screens.json is newer than indexes.json,
     * still returning true; with false it writes unconditionally. Synchronized on the class
     * together with saveScreens.
     */
    public static synchronized boolean saveIndexes(Context context, ShuffleList indexes, boolean skipRecent) {
        try {
            if (!skipRecent || !isIndexesStale(context)) {
                writeJson(getIndexesFile(context), indexes.toJson());
            }
            return true;
        } catch (Throwable th) {
            Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while writing indexes json : " + th.getMessage());
            return false;
        }
    }

    /**
     * Rewriting screens.json moves its timestamp forward, which makes isIndexesStale true until
     * indexes are written again.
     */
    public static synchronized boolean saveScreens(Context context, ScreenList screens) {
        try {
            writeJson(getScreensFile(context), screens.toJson());
            return true;
        } catch (Throwable th) {
            Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while writing screens json : " + th.getMessage());
            return false;
        }
    }

    public static boolean isCached(Context context, String articleId) {
        File articleDir = getArticleDir(context, articleId);
        if (!articleDir.exists() || !articleDir.isDirectory()) {
            return false;
        }

        // File.length is 0 for a missing file, so the JSON and both image sizes must each exist
        // and exceed 100 bytes.
        return getArticleFile(context, articleId).length() > 100 &&
                resolveFile(context, articleId, ImageSize.FullSize.getFileName()).length() > 100 &&
                resolveFile(context, articleId, ImageSize.HalfSize.getFileName()).length() > 100;
    }

    public static boolean saveArticle(Context context, String articleId, Promotion promotion) {
        File articleDir = getArticleDir(context, articleId);
        // mkdirs also creates the articles folder if it is absent.
        if (articleDir.exists() || articleDir.mkdirs()) {
            try {
                writeJson(getArticleFile(context, articleId), promotion.toJson());
                // Touching the folder after the write marks it newest in trimCache's oldest-first
                // order.
                articleDir.setLastModified(System.currentTimeMillis());
                return true;
            } catch (Throwable th) {
                Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while writing article json : " + th.getMessage());
            }
        }
        return false;
    }

    public static boolean saveImage(Context context, String articleId, ImageSize size, Bitmap bitmap) {
        try {
            // The encoding format and quality come from the ImageSize; the helper's own result is
            // returned.
            return BitmapHelper.saveBitmap(resolveFile(context, articleId, size.getFileName()), bitmap, size.getFormat(), size.getQuality());
        } catch (Throwable th) {
            Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while saving image : " + th.getMessage());
            return false;
        }
    }

    public static long getScreensLastModified(Context context) {
        // 0 when screens.json does not exist.
        return getScreensFile(context).lastModified();
    }

    public static Promotion loadArticle(Context context, String articleId) {
        // Partly saved articles count as absent and give null.
        if (!isCached(context, articleId)) {
            return null;
        }

        try {
            return new Promotion(readJson(getArticleFile(context, articleId)));
        } catch (Throwable th) {
            Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while reading article json : " + th.getMessage());
        }

        return null;
    }

    public static ScreenList loadScreens(Context context) {
        try {
            // A missing file gives null without logging; other read or parse errors are logged and
            // also give null.
            return new ScreenList(readJson(getScreensFile(context)));
        } catch (FileNotFoundException e) {
            // no-op
        } catch (Throwable th) {
            Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while reading screens json : " + th.getMessage());
        }

        return null;
    }

    public static void deleteArticle(Context context, String articleId) {
        FileUtils.deleteRecursive(getArticleDir(context, articleId));
    }

    public static ShuffleList loadIndexes(Context context) {
        try {
            return new ShuffleList(readJson(getIndexesFile(context)));
        } catch (FileNotFoundException e) {
            // no-op
        } catch (Throwable th) {
            Log.w("HomeBaseSDK", th.getClass().getSimpleName() + " while reading indexes json : " + th.getMessage());
        }

        return null;
    }

    /**
     * Also used for the two list files, which sit directly in the articles folder.
     */
    private static File getArticleDir(Context context, String articleId) {
        return new File(getArticlesDir(context), articleId);
    }

    private static File getArticleFile(Context context, String articleId) {
        return resolveFile(context, articleId, "article.json");
    }

    public static boolean isIndexesStale(Context context) {
        // lastModified is 0 for a missing file: indexes.json absent while screens.json exists
        // counts as stale, but both absent does not.
        return getIndexesFile(context).lastModified() < getScreensFile(context).lastModified();
    }

    private static File getIndexesFile(Context context) {
        return getArticleDir(context, "indexes.json");
    }

    private static File getScreensFile(Context context) {
        return getArticleDir(context, "screens.json");
    }

}
