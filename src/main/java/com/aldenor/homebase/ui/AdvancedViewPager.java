package com.aldenor.homebase.ui;

import android.content.Context;
import android.view.View;

import android.support.v4.view.ViewPager;

/**
 * Specialized view pager that forwards page transformation transitions to views that implement the
 * ParallaxPage interface.
 */
public class AdvancedViewPager extends ViewPager implements ViewPager.PageTransformer {

  /**
   * Registers itself as its own page transformer, so every page passes through transformPage while
   * scrolling.
   */
  public AdvancedViewPager(Context context) {
    super(context);
    setPageTransformer(false, this);
  }

  /**
   * Applies custom page transition to the given view.
   * 
   * @param page the view whose transition to apply
   * @param position the position of the view relative to the center position
   */
  @Override
  public void transformPage(View page, float position) {
    // Pages that do not implement ParallaxPage are left untransformed.
    if (page instanceof ParallaxPage) {
      ((ParallaxPage) page).applyParallax(position);
    }
  }
}
