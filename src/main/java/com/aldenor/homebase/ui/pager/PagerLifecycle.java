package com.aldenor.homebase.ui.pager;

import com.aldenor.homebase.ui.popup.PopupListener;

/**
 * Receives article clicks and popup events and is asked to show the next page.
 */
public interface PagerLifecycle extends ArticleClickListener, PopupListener {

    void showNextPage();
}
