/*
 * Forwards a click on the popup's close button to the listener's onCloseClicked(), without hiding
 * the popup itself.
 */
package com.aldenor.homebase.ui.popup;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdPopupLayout layout;

    CloseClickListener(AdPopupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        PopupListener popupListener = layout.listenerRef.get();
        popupListener.onCloseClicked();
    }
}
