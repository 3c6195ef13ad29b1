package com.aldenor.homebase.ui;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

class UnLockerPagerAdapter extends PagerAdapter {
  final UnLockerLayout owner;

  UnLockerPagerAdapter(UnLockerLayout unLockerLayout) {
    owner = unLockerLayout;
  }

  @Override
  public int getCount() {
    // Page 0 is the owner's view and page 1 is a blank view.
    return 2;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Page 0 reuses the view held by the owner. Page 1 gets a new empty View each time.
    View v = (position == 0) ? owner.viewRef.get() : new View(container.getContext());
    container.addView(v);
    return v;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }
}
