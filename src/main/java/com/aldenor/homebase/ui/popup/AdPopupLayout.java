package com.aldenor.homebase.ui.popup;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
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

/**
 * Full-screen ad popup hosting a WebView with an MRAID bridge; a 2dp white border frames the
 * WebView and a close button sits over its top-right corner.
 */
public class AdPopupLayout extends RelativeLayout implements MraidHost {
    /**
     * Held weakly so the popup does not keep its listener alive; callers below dereference it
     * without a null check.
     */
    final WeakReference<PopupListener> listenerRef;
    /**
     * True from load() until an error, a failed or rejected start page, or hide2(); while true,
     * load() ignores further calls.
     */
    protected boolean loading;
    protected MraidController jsBridge;
    protected WebView webView;
    protected View closeButton;

    @TargetApi(11)
    static WebResourceResponse createEmptyResponse() {
        final String emptyHtml = "<html><head></head><body></body></html>";
        return new WebResourceResponse("text/html", "UTF-8",
                new ByteArrayInputStream(emptyHtml.getBytes()));
    }

    /**
     * Opens a GET to the URL with 10 s connect and read timeouts and no cache; the caller reads
     * the status and body and owns the connection.
     */
    static HttpURLConnection openConnection2(final String url) throws IOException {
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
        setBackgroundColor(0xff000000);
        View border = createBorder(context);
        addView(border);
        webView = new WebView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The WebView is inset by the same 2dp as the border stroke so the stroke stays visible
        // around it.
        int borderSize = ViewSize.toPx(context, 2);
        layoutParams.setMargins(borderSize, borderSize, borderSize, borderSize);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new MraidController(this);
        // Adds the bridge to page JavaScript under the platform name; JavaScript must be enabled
        // first for it to be usable.
        webView.addJavascriptInterface(jsBridge.createBridge(), MraidController.getPlatform());
        addView(webView);
        closeButton = createCloseButton(context);
        // Added after the WebView so the button draws above it and gets touches first.
        closeButton.setOnClickListener(new CloseClickListener(this));
        addView(closeButton);
    }

    protected View createBorder(Context context) {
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

    /**
     * Stops loading and removes the view from layout at once; callers must be on the UI thread.
     */
    public void hide2() {
        loading = false;
        setVisibility(GONE);
    }

    /**
     * A no-op while a load is running; each start gets a fresh client that knows which URL to
     * fetch itself.
     */
    public void load(String startUrl) {
        if (!loading) {
            // The bridge is reset before the new page starts, so readiness set by the previous
            // page does not carry over.
            jsBridge.initialize();
            loading = true;
            webView.setWebViewClient(new AdWebViewClient(this, startUrl));
            webView.loadUrl(startUrl);
        }
    }

    @Override
    public void setUseCustomClose(boolean isUseCustomClose) {
        // Posted because the bridge may call this off the UI thread; true hides the button but
        // keeps its space.
        post(new VisibilityRunnable(this, isUseCustomClose));
    }

    protected View createCloseButton(Context context) {
        ImageView button = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewSize.toPx(context, 64), ViewSize.toPx(context, 64));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        button.setLayoutParams(layoutParams);
        button.setPadding(ViewSize.toPx(context, 16),
                ViewSize.toPx(context, 6),
                ViewSize.toPx(context, 4),
                ViewSize.toPx(context, 16));
        // PNG icon data for the close button.
        final String base64EncodedImage =
                "iVBORw0KGgoAAAANSUhEUgAAAEUAAABGCAYAAACaGVmHAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyRpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuMy1jMDExIDY2LjE0NTY2MSwgMjAxMi8wMi8wNi0xNDo1NjoyNyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENTNiAoTWFjaW50b3NoKSIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDo4RUQxNEZDNzI1QTQxMUU0OTZGNTlGRDE1MzlFNTEyQiIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDo4RUQxNEZDODI1QTQxMUU0OTZGNTlGRDE1MzlFNTEyQiI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOjhFRDE0RkM1MjVBNDExRTQ5NkY1OUZEMTUzOUU1MTJCIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOjhFRDE0RkM2MjVBNDExRTQ5NkY1OUZEMTUzOUU1MTJCIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+IEc7tgAAD5VJREFUeNrsXAlQVFcW7d8NArI0KIsgAqJmEHElUYlrXKqMIRkX1JhMKqaciAsxYpmJFRMXIjWmxnJJNGKMFZOMMY4bkxCL6ECiuAFJjAhmJqigsims3qGv0MJ9HDjUCdl02rR5Xb949fr9eXff885972lKKaX8kdonwdoGtoAoQHIEsXoHvEFLpOAQTp2CtPTIQk1NTbibm9tYpVL5KORH4F4YVO0JV3fxBdUDUVVwLdbpdP+F/F1TU9MZtVp9Denl+9X/Dthc4LISsqq+vn5KW1vbHphgid7GhG2xD+wL+xT75sdTOIgbHQ6GAYgtW7a4aTSaFTCZG3oHJ+jzJvaNY5gAyG5QBAfpIyNRzc3NC11cXP4Bvz35BtXV1bX5+fk38vLybhcUFNyDXFNSUtJYVVXVCpNV+Pn5OYeGhnYfNGiQGnKPIUOG9IqKigrx9vb2khi/rqWl5TVXV9e9OBeSjfN70KDQdoY3VVtbO93Dw2MziP0AWvH+/fu1J06cyN+7d++VkydPVtoy2NSpU30XLlw4EK5RPXr08OIm8TOI1SovL6/jIhA6e4CxBRSeOwyAwBtb161btzW0YllZWcWuXbvOv/POOz+BPnCIoDo5OQmvv/76n5YsWRLTu3dvf/oMRCoZOHQDAcYmrrEWlA7ccfv27WhfX98dKpXqUfYA3lrjjh07vlmzZk0+ikRnJFi5FMnJyVEJCQlPAHd2Z/e1Wu13lZWVCb169freVq6xBhSB1x0VFRUxAMhBEJdAVik3N/fq7Nmz02/evNnyIJa7Pn36uBw5cmTaY489FkEmdQuAmefv739eQtfo5YCitBIQrK8sLy8fDYAcZ4DAG9K+++67J0aOHPnvBwUJJhwLx9y2bdsJpEG0kQKRNqSR0cvNwW6LlgdEKC0tjQ4KCvoCBvcTZVmTmJiY+v77719/mEbS0qVL+27dunUG6LZu4huvAGD+HBwc/L2EntHbKj4dAEG7AJRmFtMhrZBefPHFgwcOHCjrCtbj/Pnze3/88cfznCFhGWj9Hn6ORWaWC4w14iOI1ukGBgiy67Jly450FUAwIS2gfI8wUYLVKhpoThKNPNnGndIClzAOQT0y3d3d/W+sws6dOzP27NlT0tV8jQ8++KDkvffey2BloPk1pJ3OxZLqEGSIDaKsAvALYCkMwwfZ2dlXRo8e/UVXdsTOnz//DNA4EH+DaVAMHD5IFCOtOTEyJz4C0dwqMMPjGSDg6dbPmTPn667unc6dO/drpFW0a8JwDsRXUprjFKUFe0T5xhtvePr4+CSzCtu3b/9GzrIL8j323LlzT8NiIDhystgf9ov9W1qukVZWxjngXDgHUlJaBBNKlYmNEyC8EvwNVFaKGzdu3Onbt+8+S5bq0aNHJ8ycORPtBMXFixd/GTduXGpDQ4PWXkBAP6iysrJmDB8+vD+Wjx07dmHWrFmnzFm+169fXxASEhKA5Xv37q3t2bPnFlyYODHSmxIfQQoY8FDjWQVQYGflmO5AjBFsnMCZM2dmArDO9gCC7bEfBgg/jlRCWpFmVoa5LJEIN3RgDsEMlzhfunTpCXDfvxBRrg0ICEiR69wdOnRofFxcXAwrX7169caYMWMOQz+ttgBy9uzZuIiIiBB27/Dhw+dBt52W40SCjxYPHKIW6YgbOHAg6sRWKW6RUrRGmwRzWFjYXPYgIyOjwBpvFwnet2+fkbVxQjk5OXPBu3WxBhCsj+0oINivHEBEA06fnp6ex8pg4c5i8zNluyhN+TfYCGR4Iqu4e/fuAmvf8EsvvXQB2hlthn79+gWDCMxDR06uw4f1sR2hIwP7tYYOsKeust9ubm6TTaxCgtTqQw025f79+/vD2h7MImbAKVW26ILFixd/h84iKwP3BYKd8/yAAQO6m2uHz7Ee1mf3sB/sz1oaTp06dQ8WjGr8DXMKANGOIKB00ClKqaARtgV33KgP8vLybtijJF999dWLGzduTGPR98DAQD8g9Nlhw4Z5StXH+/gc67GoPbbHfmylgc5hxIgRo4n4KC2BwvSJEpTbMPbg8uXLt+xdTt96662CpKSkNLCMdQyYkydPPscDg2W8zwDB+tgO29szfmFh4R32W61WDyYLiiAFCh9RM1R2cXHpRzq87wjDa/369YWrV68+xoDx9fX1zszM/MvYsWN9sIxXLON9BgjWx3b2jo2BcvYb5taf0yvtVIiSj6gxbgHLMZTVhKXZIaBg2rx58y8gBodbW1vbREvTKy0tbX5iYmI/vGJZDEu0YT2s74hxQXyqiVUcwnFJO26hN3C3EA0sV1TS8JaugHHkgZWCgoK23bp1y6ERtZdffjkUPO3ZLPZBE8ZpMCzhSC8cLHG3a9euLRc5sBrsFxShJsjNos3SJqovvVLCcBN+NRZ/BQSTowERl8mSF1544fMWSPQ+lvG+o8MSFRUVGmIJu3OhBEFqSZayU/7fk2w7xcgxwGIN7AGsBC6OpgjF59NPP30WlF67vrGM9/G5I8fD3UfiEzUqzGy3mgJFAPPYqK3Dw8PdHEkg6Iu+oE/imD6pqampW7ly5WG8Yhnv43Os56gxwV1wJaZ/rcSczYYjDZUaGxtL2Y2hQ4f6OIq4VatW9d++fTsCYjgGgtuqsbGxB7Zu3VqEVyyLwDhhPazviHHBsfVmv2FuZeYCTUpTsRV4a0YLMDIy0iGggL0RuWnTpplgahvGraysrJ40adI/wb8xLPl4xTLeF01yJdbHdvaOjRv2ZG4l5uJKJhVqSUmJ0WAaPHhwoL1Evf3224PWrl0bywCBFe3u1KlTP/vxxx/raD0s4318zoDBdtjenvHhxQaw32VlZT/Jjea3Cwt89dVXPxDWC7GHIBCD4W+++WYsO4mEE54wYcLnPCAUGHzOgMF22B77sUN8jHNIT0/nfSi9qfgJKj0X0XjDddyjqakp3dXVtRdWnDJlyoe2eMopKSmPxsfHT2bl4uLiW+PHjz8oJ86LoYPTp0/Po54yhg6s9ZRhPB9wMBeJdlAlzAlPROELaRSNtxYWdKLGm0LRfjPakMvLy3PZQ5iY1ez70UcfjaaAFBUVlYJ/c1DufjPWw/rYjtAxGfu1cvkfSAzRHEX77Q3+sI/CFCjosOm+hsQeTp48ORJDe3IJwXDkggULJtBw5MiRI/8F8myVdYz1sR22Z/ewX+xfTnuk+cknnxxCYiv/YfOzBApFjjXQLl26FE8nVopxUvWKFStkLY+pqakTaXwWdESRrfFZMT7ciu2xH3YP+8dxLLVFmll8trm5uRIAPUdis5KbYkqOS3Q8MLm5uUdZ5VdeeeVx3DawlMBiNA6AWxwgAsdsBYQCg/1gf1LjmNhVQJrHsHJOTs5RCUA6bHMIEsoWjzKgBYvhQs+IiAj//Pz8L2FpNBxxSEpK+nLdunUW4xu4WRUaGuozceLENI1G47DzrrgZ9u2338aCyXB//vz5Z8zV3bBhQyQs50+LnnFLVFTUMyCGFVDEncMG0UvWkMi+wUumJi4FxUUEBT1lL1ien5s+ffoy0fCpB7vlwwd5OMeWhCvX5cuX/6pWqw3e/vHjx3c+9dRTn8HPWhGURnHVoaAoGCgKwikqERTGLR5iVtfV1e338PAwGEAXLly4EhMT87vZYK+vr7/j6en5PL5TEZB6wiUaxW8b73p+34fJFZM5rYggZs2+fftSWEUcDHyV4V0VEKBtGAMEk0i7hsyHzlEvZbzxQSZnGoETDTkMLntlZWUtBmU3S5RR7ZIlSw51tTMqGHLYtWvXHNCBKtGfOjpu3LgUUWzqiC5pJiAZlS093kX1CtUtrkS3IDDqO3fubPP39+/HwoZd+XhXRUVFUUBAwApRbOqILmnmdAnb/G8nPpJ2ihi3bBUVEuam5OTkFFjvmXvvDKw5Fw/hPWxAkAakhQGCNCKtIle0EFO+zZKdojIhSh0icWJWZWdn1zY0NFwDC/dx4FAnZNNp06ZF+Pj4NIIBfPth6ZD169fHMkCAgZtXr179d3Ag80RxYdxBg9Rtio4nszG80eHUAY1dOnFOYneiXzwTExNHgM2yElYkNevgYRwuBnN/2qhRo4yHi2GlqQHbZAsA9YMoMnUcMJRjGLcYOQXFR2Ui2MKH6ZR8xB+W5ftgZRZFR0eHw3LnLYb8fEHRDQGgGsHAquisb5TQUt24cWPUJ598EhceHh5InL3iNWvW7NyxYwflEKpDNIqOB3baiQ7PKVLcwht0LKxAla8nGEbPgtM1nXZUWlpakZKS0ikfLCxevDgmODi43QcL6enpx4GGzwl3MKXaQDhEwy3JOh4UU4eLeT3iJGa2GlFRcmcGHiA8KiEhYR44X360M/ZpCyzdhbaeXJg0aVLPRYsWRUp92lJVVXUXOOMgjJ9NDLMGCV2i4XSJTspGMQeKQsEdGSWWLrN23TiuMYC0e/fuyeCJzmTHwXmAwPTGj6BuFRYWGj6CKi4ubrp7965G3IboFhYW5oYfQUVGRuJHUIHgUoSwrVSa8Pg7rDbH4uPjMwgIlDuaOKuVWq5mj4yaio/wukRFFC8VJR4cwxV0ige8vUkzZsyYCL6HtyP1CfheNampqd8AV2aCUqUg8GDwItOmaH8cvQMglkAxpV+oKFFxYl51dwIUZtfly5cPiouLi4Y3/oi3t7faFiCqq6trwFP/GVYaPABUIE64iWSmUJs4caEiY1KP2AKKIMExdLmm4FDuofcMIIJu6BUbG9tv6NChfYKCgvzwyIW7u3t3JmooEmADNeIWR3l5+d1Lly7dTEtLK8rMzLxNJtlMchMHBAOjhbNHrPpgwepPW4iOcSJ+kgvJrtzVhXAWq++kkD66SYNd1KJuJaAw67SZu1KrlYqLbEAYKJY+1taLBLNOlZxnaWoSjHhTgMgFhXrqrZzSbCE6Q8PV420RWYAYl34ZIs0DIyg6frTICGgjwDiLRDPlzDhLRbIcULRkohoCDgWqjXPutBIv79cAkox/GJD7WT8FRs9xjI5zIrUEFA0BgooNBUTJgaKTAIZOupWU2zi9IRV//c39lWskWrEI6AnxOhNvl4pRG6d/2JWuZoIJTtFzE2wj/WolfpsKRlsNCFWk8pFB7dyeB3m/SMVNXCkhMvRgEL89oCNXnYQo6TgQ+KPkZrlDzr9i2PxXIRwwgolQg8CJCn92VeoYuF5iy0XLiZTexIaWRe7oVFDIIKbAUSikz5XJ+cMGKWD0ErpCNhjWgGL3/6cwIkRwKIEC0UNaCSCkPi3h93ilJq434cg5LE7hsD+VoURJAKQwAYYc5a4346d0SsCmU/5phyeWgCTLeJLbb2cl4Y8/quqY/ifAAMpe9yDhXuvmAAAAAElFTkSuQmCC";
        // Flag 0 is Base64.DEFAULT.
        byte[] closeButtonImageData = Base64.decode(base64EncodedImage, 0);
        button.setImageBitmap(
                BitmapFactory.decodeByteArray(closeButtonImageData, 0, closeButtonImageData.length));
        return button;
    }

    @Override
    public void hide() {
        // Posted so it is safe from any thread; unlike hide2() it leaves loading unchanged.
        post(new HideRunnable(this));
    }

    @Override
    public void open(String url) {
        // The popup is hidden before the listener handles the URL.
        hide();
        PopupListener popupListener = listenerRef.get();
        popupListener.onUrl(url);
    }

    @Override
    public ViewSize getMaxSize() {
        // Both sizes report the WebView's own size, so the page cannot expand beyond the popup.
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
        // WebView calls must run on the main thread; from any other thread the script load is
        // posted instead.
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
