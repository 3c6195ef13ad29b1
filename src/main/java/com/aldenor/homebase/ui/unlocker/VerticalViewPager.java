package com.aldenor.homebase.ui.unlocker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages follow each other from top to bottom: each page is moved from the
 * horizontal slot into the vertical one, and touches reach the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager implements ViewPager.PageTransformer {

    public VerticalViewPager(Context context) {
        super(context);
        setPageTransformer(true, this);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapped back, so the children get the touch as it was.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
