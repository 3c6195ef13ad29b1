package com.aldenor.homebase.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.aldenor.homebase.categories.Category;
import com.aldenor.homebase.categories.CategoryList;
import com.aldenor.homebase.categories.ResourceFiles;
import com.aldenor.homebase.ui.category.CategoryAdapter;
import com.aldenor.homebase.ui.category.CategoryView;
import com.aldenor.homebase.ui.util.DisplayUtils;

/**
 * Binds CategoryList entries to category views using cached typefaces. After release the list is
 * empty, so nothing should be bound afterwards.
 */
public class CategoryBinder extends TypefaceCache implements CategoryAdapter {
  // Assets
  protected final CategoryList categories;

  public CategoryBinder(final Context context, CategoryList categories) {
    super(context);
    
    this.categories = categories;
  }
  
  @Override
  // com.aldenor.homebase.ui.category.CategoryAdapter
  public void bindCategory(CategoryView category, int position) {
    // position must be within 0 to getCount() - 1 of the current list.
    Category d = categories.get(position);
    category.setText(d.getName());
    category.setTypeface(getTypeface(2));
    BitmapDrawable icon = new BitmapDrawable(category.getResources(), ResourceFiles.getResourcePath(
        category.getContext(), "categories", d.getIcon()));
    // The icon is drawn as a 48dp square above the label, 10dp away from the text.
    icon.setBounds(0, 0, DisplayUtils.dpToPx(category, 48), DisplayUtils.dpToPx(category, 48));
    category.setCompoundDrawables(null, icon, null, null);
    category.setCompoundDrawablePadding(DisplayUtils.dpToPx(category, 10));
  }

  @Override
  // com.aldenor.homebase.ui.category.CategoryAdapter
  public boolean isSelected(int position) {
    return categories.get(position).isSelected();
  }

  @Override
  // com.aldenor.homebase.ui.category.CategoryAdapter
  public int getCount() {
    return categories.size();
  }

  @Override
  public void release() {
    super.release();
    
    // This clears the list instance passed in, so HomeController, which holds the same list, also
    // sees it empty.
    categories.clear();
  }
}
