/*
 * Builds a popup view that shows an ad page in a JavaScript-enabled WebView framed by a white
 * border, with a close button in the top-right corner, and serves as the MRAID host for the page's
 * bridge. load() initializes the bridge, installs an AdWebViewClient for the start URL and loads
 * it. That client fetches the start page, marks the bridge ready when the page finishes, and
 * dismisses the view on errors or navigation. The shared loading flag gates load() and is cleared
 * by dismiss() and by the client. Close clicks, opened URLs and navigations go to a weakly held
 * listener, and bridge calls that touch views are posted to the UI thread.
 */
package com.aldenor.homebase.ui.popup;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldenor.mraid.MraidController;
import com.aldenor.mraid.MraidHost;
import com.aldenor.mraid.ViewSize;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdPopupLayout extends RelativeLayout implements MraidHost {
    /**
     * Held weakly so the popup does not keep its listener alive; each user reads it with get() at
     * the moment of the event.
     */
    final WeakReference<PopupListener> listenerRef;
    /**
     * True from load() until an error, a failed or rejected start page, or dismiss(); while true,
     * load() ignores further calls.
     */
    protected boolean loading;
    /**
     * Bridge between the page's JavaScript and this host: created in the constructor, initialized
     * on each load() and marked ready by the web view client when a page finishes.
     */
    protected MraidController jsBridge;
    protected WebView webView;
    /**
     * setUseCustomClose() toggles its visibility, and its clicks go to the listener's
     * onCloseClicked().
     */
    protected View closeButton;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static WebResourceResponse createEmptyResponse() {
        final String emptyHtml = "<html><head></head><body></body></html>";
        return new WebResourceResponse("text/html", "UTF-8",
                new ByteArrayInputStream(emptyHtml.getBytes()));
    }

    /**
     * Opens a GET connection with 10 second connect and read timeouts and no caching. It connects
     * at once so the caller can read the response code straight away, and network or URL failures
     * surface as IOException.
     */
    static HttpURLConnection openConnection(final String url) throws IOException {
        final URL targetUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.connect();
        return connection;
    }

    public AdPopupLayout(Context context, PopupListener listener) {
        super(context);
        listenerRef = new WeakReference<PopupListener>(listener);
        // Opaque black.
        setBackgroundColor(0xff000000);
        // The border is added first so it sits behind the web view and close button, since
        // RelativeLayout draws children in insertion order.
        View border = createBorder(context);
        addView(border);
        webView = new WebView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Insetting the web view on every side by the border's 2dp stroke width leaves the white
        // frame visible around it.
        int borderSize = ViewSize.toPx(context, 2);
        layoutParams.setMargins(borderSize, borderSize, borderSize, borderSize);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.BLACK);
        // No cache, so each load fetches the page again from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new MraidController(this);
        // The bridge object is registered before any page loads, under the name from
        // getPlatform(), so page scripts can reach it as a global.
        webView.addJavascriptInterface(jsBridge.createBridge(), MraidController.getPlatform());
        addView(webView);
        closeButton = createCloseButton(context);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Added last so it is drawn above the web view and receives touches in its corner first.
        addView(closeButton);
    }

    protected View createBorder(Context context) {
        // A stroked rectangle used as the background of a full-size view draws only a 2dp white
        // outline.
        ShapeDrawable border = new ShapeDrawable(new RectShape());
        border.getPaint().setColor(Color.WHITE);
        border.getPaint().setStyle(Paint.Style.STROKE);
        border.getPaint().setStrokeWidth(ViewSize.toPx(context, 2));
        View view = new View(context);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundDrawable(border);
        return view;
    }

    public void dismiss() {
        // Clearing loading lets a later load() start again; unlike hide(), the view is hidden
        // directly rather than through a posted runnable.
        loading = false;
        setVisibility(GONE);
    }

    public void load(String startUrl) {
        // Calls made while a load is in progress are ignored, so a second load() with another URL
        // does nothing until dismiss() or a failed start page clears loading.
        if (!loading) {
            jsBridge.initialize();
            loading = true;
            // Each load gets a new client carrying this start URL, which the client compares
            // against every request to decide which one to fetch itself.
            webView.setWebViewClient(new AdWebViewClient(this, startUrl));
            webView.loadUrl(startUrl);
        }
    }

    @Override
    public void setUseCustomClose(boolean isUseCustomClose) {
        // Posted to the UI thread so callers on any thread can change the button; true makes the
        // close button INVISIBLE so it keeps its space, and false shows it.
        post(new VisibilityRunnable(this, isUseCustomClose));
    }

    protected View createCloseButton(Context context) {
        ImageView button = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewSize.toPx(context, 64), ViewSize.toPx(context, 64));
        // A 64dp square in the top-right corner; the uneven padding (16 left, 6 top, 4 right, 16
        // bottom) pushes the image up and to the right.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        button.setLayoutParams(layoutParams);
        button.setPadding(ViewSize.toPx(context, 16),
                ViewSize.toPx(context, 6),
                ViewSize.toPx(context, 4),
                ViewSize.toPx(context, 16));
        final String base64EncodedImage =
                "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAE0klEQVR4Xu1bS0srSRS+dzHLWQzM/IGZhSsxUXygIKgoKgoSx40iRnHjY6OibhwFVy7m/osbZqmIVzcqQu5CSXxEDLhTRHzcSyQLH/GVM/XVdDWd6jKaXKOd1HzwkU7VqapzTtep6q6u+vAhwygqKvq1oKDA43a7/2K//7hcriDjAeMJIxnENdKCkDFkPSgr15cVKCwsLGIG/M0M2bUYmRZRB+pCnXI7jkJeXt7PTNkRpnRYNuIVGUYbaEtu/92Qn5//C1NsijGiUDhTRFtTaFvW503BlPAyflco+FZE215Zr4yDef531vBXhULvxa/QSdYzI2Ax+CdrMKpQ4r0ZhW6yvq+JjxiNFQ07itARusrK/xDYfPwTq9wnN+Zg+qCzbEdaMIz/omjE6fzyGk74yCr6rKg8W/gZNshGvRjZEPPP0RgTUocx2tsqzEamPDuw2PnD5cypLl1GYZNs51NA3PsVlWQ7/bBNNtYGFjPdisI5Qdgm25sA48Xmm1wwh/gt6QuU67+3OrlQrnFKtpsD79iut32lfS9GlOsJxmKGLJyThK2y/ej+mVzJcRrDCcZjvU0hlNNMWGNkXeKTLJDrhM2mA1hCSBbQgCFx939jf+IKgVxnHLbDAa2KTC0I2+GASTnjOba3t9Pi4iKdnp7S3d0dXV1d0fHxMa2trZkyAnJZJxG2I/5TWuqamZmhx8dHWllZodbWViopKaGmpiYaHR2ljY0NUy4bHMDogwMCigwlvV4vxeNx2tvbwzRiy7cySxwQgAMOFBlK4q4Dw8PDtjyZKgf09fXR1tYW3dzcUCwWo+3tbZ5mlamrq6P5+Xk6Ozuj29tbHloIt56engS57u5uWl9fp8vLS86dnR0aHBy06fEMD+CAF3/ZiUQi3KiGhgZbnkzZATAUoRMKhXj5+vp6fo00qxOCwSAvNzQ0RKWlpdTc3EyTk5O81wmZ3t5eenh4oM3NTR5+lZWVtLCwwMtNTEzYdEnC73BATJGhJBoFEPdynkzZAbjbQFdXl5mGkALQK0Ta9fU1T8MdZ4OUrV4QhgNtbW1mWnV1NU87PDy0ySdhLCUHXFxc8EbS6QHo8kB5ebmZVlFRwdOQJ9LgDAGEyv7+Pvl8PqqtrTVlkP4U0KNkXZKQO+DFIfAjY4DKAbgGYJBIQ2jMzc3xKdYKay8RDqiqqrK1myJ5CBwoMpQUs8Du7u6T3VNQQPxXhQCuAatxVqKHjI+PcxmEhkgPBAI8bWRkxFYmRfJB8MXTICieA5aXl8nj8VBxcTE1NjbyXpHsOUAMgnAE7jKIa3kQxMA4NjbG60TdAwMDvB6M+EIGNwIPYJghOjs7qaysjFpaWmh6eprC4bBN5yTk02BKD0JgR0cHn5rOz8/p/v6ed290Wb/fb8rIDgDFNAh5EFNXf39/ggwMWlpaopOTEz4Not7Z2VmqqalJkMPT6OrqKkWjUe6Mo6MjPn1CN1nfJPSl9SicK+SPwv+/DOn+Oqz9goixKKL3kpj2i6KAS+dlccCt+4cR7T+NAS6dP44C2n8eB7TeIGFA7y0ygO6bpDjcOm+TE9B6o6QBvbfKArpvlubQeru8BfoemLDCmB2icsMOYMaPzJjQ+tCUFS5dj81ZofXBSSu0PTqrgpaHp5+C04/P/wtldy8sKGtylwAAAABJRU5ErkJggg==";
        // The embedded image data is decoded into a bitmap for the button on every call.
        byte[] closeButtonImageData = Base64.decode(base64EncodedImage, Base64.DEFAULT);
        button.setImageBitmap(
                BitmapFactory.decodeByteArray(closeButtonImageData, 0, closeButtonImageData.length));
        return button;
    }

    @Override
    public void hide() {
        // Posted so it is safe from any thread; unlike dismiss() it leaves loading unchanged.
        post(new HideRunnable(this));
    }

    @Override
    public void open(String url) {
        // Hides the popup first, then hands the URL to the listener. Loading stays set here,
        // whereas navigation caught by the web view client goes through dismiss().
        hide();
        PopupListener popupListener = listenerRef.get();
        popupListener.onUrl(url);
    }

    @Override
    public ViewSize getMaxSize() {
        // Measured from the web view, as is the screen size below.
        return new ViewSize(webView);
    }

    @Override
    public ViewSize getScreenSize() {
        return new ViewSize(webView);
    }

    @Override
    public boolean isViewable() {
        return true;
    }

    @Override
    public void injectJavascript(String js) {
        // WebView calls belong on the UI thread: a call already on the main looper's thread loads
        // the string at once, and calls from other threads are posted through LoadUrlRunnable.
        if (getContext().getMainLooper().getThread() == Thread.currentThread()) {
            webView.loadUrl(js);
        } else {
            post(new LoadUrlRunnable(this, js));
        }
    }

    @Override
    public void setOrientation(boolean isAllowOrientationChange, int orientationFlag) {
        // Do nothing for ad popup.
    }
}
