package com.aldenor.homebase.ui.pager;

/**
 * Notified when a page is shown, hidden, paused or resumed.
 */
public interface PageStateListener {

    void onShow();

    void onHide();

    void onPause();

    void onResume();

}
