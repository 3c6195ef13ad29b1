/*
 * Answers whether the category at a given position is currently selected.
 */
package com.aldenor.homebase.ui.category;

public interface CategorySelectionChecker {
    public boolean isSelected(int position);
}
