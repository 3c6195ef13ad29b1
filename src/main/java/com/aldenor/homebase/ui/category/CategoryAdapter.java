/*
 * Supplies the category count, binds each position's view and answers selection checks.
 */
package com.aldenor.homebase.ui.category;

public interface CategoryAdapter extends CategorySelectionChecker {
    public void bindCategory(CategoryView view, int position);
    public int getCount();
}
