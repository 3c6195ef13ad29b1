/*
 * Holds the current screen list and, for each screen, a shuffled order of its articles, and maps a
 * screen position to the article id to show. load reads screens.json, rebuilds the index list when
 * it is stale or reads the saved one, then swaps both fields in under the object's lock and
 * notifies the pager adapter. save writes a copy in which every shuffle has been advanced, leaving
 * the in-memory order untouched. Readers return "", 0 or false while the lists are not loaded.
 */
package com.aldenor.homebase.cache;

import android.content.Context;

import com.aldenor.homebase.DebugLog;
import com.aldenor.homebase.model.content.ImageSize;
import com.aldenor.homebase.model.cache.ScreenList;
import com.aldenor.homebase.model.cache.ScreenSummary;
import com.aldenor.homebase.model.cache.ShuffledIndexes;
import com.aldenor.homebase.model.cache.ShuffleList;
import android.support.v4.view.PagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenManager {

    private ScreenList screens;
    private ShuffleList indexes;

    private ShuffleList toIndexList(ScreenList screenList) {
        ShuffleList shuffledIndexes = new ShuffleList();
        for (ScreenSummary entry : screenList) {
            // One index set per screen, sized by its article count; the flag is true when the
            // screen is not refresh-ordered.
            shuffledIndexes.add(new ShuffledIndexes(entry.size(), !entry.isRefreshOrdered()));
        }
        return shuffledIndexes;
    }

    public int getScreenCount() {
        synchronized (this) {
            return screens == null ? 0 : screens.size();
        }
    }

    private ScreenSummary getScreen(int index) {
        synchronized (this) {
            // The caller must have checked screens for null; the lock is reentrant for
            // synchronized callers.
            return screens.getScreen(index);
        }
    }

    /**
     * Returns "" until both lists are loaded; reads them under the lock that load and clear take.
     */
    public synchronized String getArticleId(int index) {
        if (indexes == null || screens == null) {
            return "";
        }

        // The same position selects both the screen and its shuffle, so the two lists must stay
        // parallel, as toIndexList builds them.
        ShuffledIndexes shuffle = indexes.getShuffled(index);
        ScreenSummary screen = getScreen(index);
        return screen
                .getArticle(shuffle.getIndex())
                .getArticleId();
    }

    public void save(Context context) {
        if (indexes == null) {
            return;
        }

        JSONObject clonedShuffle;
        try {
            // A JSON round trip gives an independent copy, so advancing it leaves the indexes in
            // use unchanged.
            clonedShuffle = new JSONObject(indexes.toJson().toString());
        } catch (JSONException e) {
            // should not happen on a json that was just generated
            return;
        }

        ShuffleList duplicatedShuffle = new ShuffleList(clonedShuffle);

        for(int i = 0; i < duplicatedShuffle.size(); i++) {
            duplicatedShuffle.getShuffled(i).advance();
        }

        // With skipRecent true, the copy is not written if screens.json is newer than
        // indexes.json.
        CacheFiles.saveIndexes(context, duplicatedShuffle, true);
    }

    public void load(Context context, PagerAdapter callback) {
        ScreenList newScreens = CacheFiles.loadScreens(context);
        // A missing or unreadable screens file keeps the current lists.
        if (newScreens == null) {
            return;
        }

        ShuffleList newIndexes;
        if (CacheFiles.isIndexesStale(context)) {
            newIndexes = toIndexList(newScreens);
            // Rebuilt indexes are written unconditionally, so indexes.json is no older than
            // screens.json and not stale on the next load.
            CacheFiles.saveIndexes(context, newIndexes, false);
        } else {
            // May be null if indexes.json cannot be read, which leaves getArticleId returning "".
            newIndexes = CacheFiles.loadIndexes(context);
        }

        synchronized (this) {
            screens = newScreens;
            indexes = newIndexes;
            callback.notifyDataSetChanged();
        }
    }

    public void clear(PagerAdapter callback) {
        // With a null callback the lists are kept as they are.
        if (callback != null) {
            synchronized (this) {
                screens = null;
                indexes = null;
                callback.notifyDataSetChanged();
            }
        }
    }

    public String getNextArticleId(int index) {
        if (indexes == null || screens == null) {
            return "";
        }

        // Any failure, such as a position beyond either list, gives "" instead of throwing.
        try {
            ShuffledIndexes shuffle = indexes.getShuffled(index);
            ScreenSummary screen = getScreen(index);

            return screen
                    .getArticle(shuffle.getNextIndex())
                    .getArticleId();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Previews screen 1; grid screens show the next article, others the current one.
     */
    public String getSlicePath(Context context) {
        // A second screen, at position 1, is needed for the preview.
        if (getScreenCount() <= 1 || indexes == null) {
            return "";
        }

        try {
            ScreenSummary screen = getScreen(1);
            ShuffledIndexes indexMap = indexes.getShuffled(1);
            int previewIndex = screen.isGridDisplay() ? indexMap.getNextIndex() : indexMap.getIndex();
            return CacheFiles.getImagePath(context, screen.getArticle(previewIndex).getArticleId(), ImageSize.HalfSize);
        } catch (Throwable th) {
            // The failure is recorded with both lists for debugging, then "" is returned.
            DebugLog.saveEntry(context, "getSlicePath : ", "screenList=" + screens + " : indexList=" + indexes);
        }
        return "";
    }

    public synchronized boolean isPopupAdAllowed(int index) {
        // false before load, otherwise the screen's own flag.
        return screens != null && getScreen(index).isPopupAdAllowed();
    }

    public synchronized boolean isGridDisplay(int index) {
        return screens != null && getScreen(index).isGridDisplay();
    }

}
