/*
 * Callbacks the popup uses to vet the start page's HTTP status and to report close clicks and
 * URLs.
 */
package com.aldenor.homebase.ui.popup;

public interface PopupListener {

    boolean isErrorStatus(int status);

    void onCloseClicked();
    void onUrl(String url);
}
