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

    /**
     * The listener hears of a scroll only while a page is slid: ViewPager also reports the resting
     * position on its first layout, which no user did.
     */
    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener == null ? null : new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Reports with no pixel offset are dropped; the resting one from the first layout
                // is among them.
                if (offsetPixels != 0) {
                    listener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void transformPage(View page, float position) {
        // ViewPager places a page at position times the width. The X shift undoes that, and the Y
        // shift moves the page the same distance downward, so the next page (1) sits one height
        // below.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Maps each axis onto the other's scale; in a 480x800 pager, (0, 800) becomes (480, 0). A
        // second call undoes the first.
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

    /**
     * ViewPager leaves a drag to a view under the touch that scrolls the drag's way. Here that way
     * is up and down, and the point comes swapped, so it is swapped back and the views are asked
     * whether they scroll vertically.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v == this) {
            // The point arrives swapped, so x and y are turned back before ViewPager looks for
            // children under it.
            return super.canScroll(v, false, dx, y * getWidth() / getHeight(), x * getHeight() / getWidth());
        }
        // Passing false for checkV keeps ViewPager from asking about horizontal scrolling;
        // vertical scrolling against the drag is asked about instead.
        return super.canScroll(v, false, dx, x, y) || (checkV && v.canScrollVertically(-dx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
