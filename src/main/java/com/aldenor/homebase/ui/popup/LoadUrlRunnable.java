/*
 * Loads a URL or script string into the popup's web view when run, carrying injectJavascript()
 * calls from other threads onto the UI thread.
 */
package com.aldenor.homebase.ui.popup;

class LoadUrlRunnable implements Runnable {
    final AdPopupLayout layout;
    final String url;

    LoadUrlRunnable(AdPopupLayout layout, String url) {
        this.layout = layout;
        this.url = url;
    }

    @Override
    public void run() {
        layout.webView.loadUrl(url);
    }
}
