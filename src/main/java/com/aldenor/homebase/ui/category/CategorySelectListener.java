/*
 * Receives the adapter position of the category cell that was clicked.
 */
package com.aldenor.homebase.ui.category;

public interface CategorySelectListener {
    public void onCategorySelected(int position);
}
