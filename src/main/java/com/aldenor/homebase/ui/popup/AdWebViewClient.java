/*
 * Drives one popup load by fetching the start URL itself, so the listener can reject its HTTP
 * status, and by leaving every other request to the WebView. A finished page marks the layout's
 * bridge ready and closes the held connection. A load error dismisses the popup, and any
 * navigation the page attempts also dismisses it and is handed to the listener.
 */
package com.aldenor.homebase.ui.popup;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;

public class AdWebViewClient extends WebViewClient {
    final AdPopupLayout layout;
    private final String startUrl;
    /**
     * Set while the start page streams into the WebView; onPageFinished() disconnects and clears
     * it.
     */
    private HttpURLConnection connection;

    public AdWebViewClient(AdPopupLayout layout, String startUrl) {
        super();
        this.layout = layout;
        this.startUrl = startUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        layout.jsBridge.markReady();
        if ( connection != null ) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        layout.dismiss();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        // Newer API levels go through the string overload, so both share one interception path.
        return shouldInterceptRequest(view, webResourceRequest.getUrl().toString());
    }

    // The start page is fetched here so the listener can reject its status code with an empty page.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
        // Only an exact string match is fetched here; for example, the start URL with an extra
        // trailing slash falls through to the WebView.
        if ( startUrl.equals(url) ) {
            WebResourceResponse response = null;
            try {
                connection = AdPopupLayout.openConnection(url);
                PopupListener popupListener = layout.listenerRef.get();
                if (popupListener.isErrorStatus(connection.getResponseCode())) {
                    // A rejected status clears loading so load() can run again, and the blank page
                    // is served.
                    layout.loading = false;
                    response = AdPopupLayout.createEmptyResponse();
                } else {
                    response = new WebResourceResponse("text/html", "UTF-8",
                                    connection.getInputStream());
                }
            } catch (Throwable error) {
                Log.v("HomeBaseSDK", error.getClass().getSimpleName() + " : " + this);
                layout.loading = false;
                response = AdPopupLayout.createEmptyResponse();
            }
            return response;
        } else {
            // Null lets the WebView fetch every other resource itself.
            return null;
        }
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        layout.dismiss();
        PopupListener popupListener = layout.listenerRef.get();
        popupListener.onUrl(url);
        // True stops the WebView from following the link, so only the listener acts on it.
        return true;
    }
}
