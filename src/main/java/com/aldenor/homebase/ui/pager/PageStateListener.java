package com.aldenor.homebase.ui.pager;

/**
 * Notified when the menu or search button is clicked, and paused or resumed as a touch starts on
 * or off the bottom button.
 */
public interface PageStateListener {

    void onMenuClicked();

    void onSearchClicked();

    void onPause();

    void onResume();

}
