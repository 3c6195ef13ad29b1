/*
 * Persists the selected category number as selectedCategories.json in the private store folder,
 * with 0 as the default when the file is missing or unreadable.
 */
package com.aldenor.homebase.cache;

import android.content.Context;

import com.aldenor.homebase.model.content.Category;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class SelectedCategoriesStore extends CacheStore<Category> {

    private static Reference<SelectedCategoriesStore> instance;

    public static void setSelected(Context context, int category) {
        // Memoizes and writes the value; saving 0 makes getSelected fall back to preferences
        // again.
        getInstance().save(context, new Category(category));
    }

    private static SelectedCategoriesStore getInstance() {
        // Held in a local, so memory pressure cannot clear it between the check and the return.
        SelectedCategoriesStore store = instance == null ? null : instance.get();
        if (store == null) {
            store = new SelectedCategoriesStore();
            instance = new SoftReference<SelectedCategoriesStore>(store);
        }
        return store;
    }

    @Override
    protected String getFileName() {
        return "selectedCategories.json";
    }

    protected Category parseSelection(JSONObject json) {
        return new Category(json);
    }

    @Override
    protected Category parse(JSONObject json) {
        return parseSelection(json);
    }

    protected Category defaultSelection(Context context) {
        return new Category(0);
    }

    @Override
    protected Category createDefault(Context context) {
        return defaultSelection(context);
    }

    public static int getSelected(Context context) {
        int selected = getInstance().get(context).getCategory();
        // 0 means nothing stored in the file, so the value comes from the int in the
        // selectedCategories preferences, itself 0 when unset; any nonzero file value wins over
        // preferences.
        if (selected == 0) {
            selected = PrefsHelper.getInt(context, "selectedCategories");
        }
        return selected;
    }
}
