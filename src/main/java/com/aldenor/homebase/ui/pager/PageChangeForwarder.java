/*
 * Forwards ViewPager events to the PageChangeListener held weakly by RssPager. When a drag starts,
 * the current page is recorded; when scrolling goes idle, onPageSettled fires only if the pager
 * rests on a different page. Selections are passed straight through.
 */
package com.aldenor.homebase.ui.pager;

import android.support.v4.view.ViewPager;

class PageChangeForwarder extends ViewPager.SimpleOnPageChangeListener {

    final RssPager rssPager;
    private boolean dragging = false;
    /**
     * Negative until the first drag records a page.
     */
    private int lastPage = -1;

    PageChangeForwarder(RssPager rssPager) {
        this.rssPager = rssPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the first dragging state of a gesture records the starting page.
        if (state == ViewPager.SCROLL_STATE_DRAGGING && !dragging) {
            dragging = true;
            lastPage = rssPager.getCurrentItem();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            dragging = false;

            int currentPage = rssPager.getCurrentItem();
            if (currentPage != lastPage) {
                // The listener may have been collected, so null is skipped.
                PageChangeListener listener = rssPager.listenerRef.get();
                if (listener != null) {
                    listener.onPageSettled(currentPage);
                }
            }
        }
    }

    /**
     * Forwards to {@link PageChangeListener#onPageSelected(int)} on the
     * listener of {@link #rssPager}.
     */
    @Override
    public void onPageSelected(int position) {
        // Runs the base handling before the listener sees the position.
        super.onPageSelected(position);
        PageChangeListener listener = rssPager.listenerRef.get();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

}
