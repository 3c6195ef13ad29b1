/*
 * Sets the close button's visibility when run on the UI thread: a true flag makes it invisible
 * while it keeps its place, and false shows it.
 */
package com.aldenor.homebase.ui.popup;

import android.view.View;

class VisibilityRunnable implements Runnable {
    final AdPopupLayout layout;
    final boolean hidden;

    VisibilityRunnable(AdPopupLayout layout, boolean hidden) {
        this.layout = layout;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        layout.closeButton.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
