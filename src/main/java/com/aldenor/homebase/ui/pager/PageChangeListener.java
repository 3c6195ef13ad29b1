package com.aldenor.homebase.ui.pager;

public interface PageChangeListener {

    /**
     * Receives the newly selected page.
     */
    void onPageSelected(int position);

    /**
     * Callback function for when the pager becomes idle on a page other than
     * the one where dragging started.
     *
     * @param newPage New position in the pager.
     */
    void onPageSettled(int newPage);

    /**
     * Called while the unlock page is being scrolled.
     */
    void onUnlockPageScrolled();
}
