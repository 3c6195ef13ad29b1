package com.aldenor.homebase.ui;

import com.aldenor.homebase.categories.CategoryList;

/**
 * The interface to be implemented to receive article views.
 */
public interface PagerCallbacks {
  
  /** Event invoked when the swipe popup is shown. */
  void onPopupShown(int position);

  /** Event invoked when an article is shown. */
  void onArticleViewed(int providerId, int categoryId, int position);

  /** Event invoked when a link is opened from the current page. */
  void onLinkOpened(int position);

  /** Event invoked when an article is clicked. */
  void onArticleClicked(int providerId, int categoryId, int position);

  /** Event invoked when the category selection changes. */
  void onCategoriesSelected(CategoryList categories);
  
  /** Event invoked when the lock screen is swiped up. */
  void onSwipeUp();
  
  /** Event invoked when a potential state change occurs. */
  void onPageTransition(boolean automatic, int position);
  
  /** Event invoked when the lock screen is refreshed. */
  void onRefresh();
  
  /** Event invoked when the lock screen is swiped up while the camera-open icon is shown. */
  void onCameraSwipeUp();
}
