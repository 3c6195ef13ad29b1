package com.aldenor.homebase.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.support.v4.view.ViewPager;

import com.aldenor.homebase.ui.unlocker.VerticalViewPager;

import java.lang.ref.WeakReference;

/**
 * Vertical two-page pager. Page 0 shows the given view and page 1 is blank; selecting page 1
 * counts as the unlock swipe.
 */
public class UnLockerLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
  /**
   * Held weakly, so this layout does not keep the listener or the view alive. get() returns null
   * once they are collected.
   */
  private WeakReference<UnlockListener> listenerRef;
  WeakReference<View> viewRef; // Shown on the first page of the pager

  public UnLockerLayout(Context context, UnlockListener listener, View secondaryView) {
    super(context);

    listenerRef = new WeakReference<UnlockListener>(listener);
    viewRef = new WeakReference<View>(secondaryView);

    setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    VerticalViewPager pager = new VerticalViewPager(context);
    pager.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    pager.setAdapter(new UnLockerPagerAdapter(this));
    pager.setOnPageChangeListener(this);
    addView(pager);
  }

  @Override
  // ViewPager.OnPageChangeListener
  public void onPageSelected(int position) {
    if (position == 1) {
      listenerRef.get().onUnlockPageShown();
    }
  }

  @Override
  // ViewPager.OnPageChangeListener
  public void onPageScrolled(int page, float offset, int offsetPixels) {
    // Fires for any scroll, including programmatic ones, and each one is reported as interaction.
    listenerRef.get().onUnlockPageScrolled();
  }

  @Override
  // ViewPager.OnPageChangeListener
  public void onPageScrollStateChanged(int state) {
    // Idle follows any scroll, not only a return from page 1.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      listenerRef.get().onUnlockPageHidden();
    }
  }
}
