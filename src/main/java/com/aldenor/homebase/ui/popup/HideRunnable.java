/*
 * Hides the popup layout when run; hide() posts it so the change happens on the UI thread.
 */
package com.aldenor.homebase.ui.popup;

import android.view.View;

class HideRunnable implements Runnable {
    final AdPopupLayout layout;

    HideRunnable(AdPopupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.GONE);
    }
}
