package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.categories.CategoryList;

/**
 * Implemented by the owner of a SessionReporter, which hands unlock requests and category changes
 * back here.
 */
public interface HostCallbacks {

	Context getContext();

	void unlock(boolean openCamera);

	void onCategoriesChanged(CategoryList items);

}
