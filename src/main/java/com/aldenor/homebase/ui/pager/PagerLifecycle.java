package com.aldenor.homebase.ui.pager;

import com.aldenor.homebase.ui.popup.PopupListener;

/**
 * Receives article clicks and popup events and is told when the pager is torn down.
 */
public interface PagerLifecycle extends ArticleClickListener, PopupListener {

    void showNextPage();
}
