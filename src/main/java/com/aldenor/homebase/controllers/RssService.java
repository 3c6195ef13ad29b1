package com.aldenor.homebase.controllers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import com.aldenor.homebase.imaging.FeedUpdater;
import com.aldenor.homebase.imaging.ReflectionRenderer;
import com.aldenor.homebase.imaging.SyncListener;
import com.aldenor.homebase.cache.CacheFiles;
import com.aldenor.homebase.cache.ScreenSizeCache;
import com.aldenor.homebase.model.content.Dimensions;

/**
 * Background service that loads and renders the selected feeds. It reports progress as
 * LockScreenUpdateIntent broadcasts.
 */
public class RssService extends BaseServiceController implements SyncListener {

    private FeedUpdater feedUpdater;
    private ReflectionRenderer renderer;

    /**
     * Uses the saved feed size when one exists. Otherwise it uses the renderer constructor without
     * a size.
     */
    private ReflectionRenderer createRenderer(Context context) {
        Dimensions dm = ScreenSizeCache.getSize(context);
        return dm.hasDimensions() ? new ReflectionRenderer(context, dm.getWidth(), dm.getHeight()) :
                new ReflectionRenderer(context);
    }

    /**
     * Zero or negative sizes are ignored. A saved size is replaced only by a smaller height, with
     * its width: 1232 stays when 1280 arrives, but 1180 replaces it.
     */
    private void saveFeedSize(Context context, int width, int height) {
        if (width > 0 && height > 0) {
            Dimensions dm = ScreenSizeCache.getSize(context);
            if (!dm.hasDimensions() || height < dm.getHeight()) {
                ScreenSizeCache.save(context, width, height);
            }
        }
    }

    /**
     * Throttled on cache age: screens modified at time t block new starts until t plus 30 minutes.
     */
    public static void startRssUpdate(Context context, int[] ids) {
        // refresh at most every 30 minutes
        if (CacheFiles.getScreensLastModified(context) + 30 * DateUtils.MINUTE_IN_MILLIS <
                System.currentTimeMillis()) {
            context.startService(new RssServiceIntent(context, ids));
        }
    }

    /**
     * Always starts the service, with no throttle, and carries the view size.
     */
    public static void startRssUpdateRange(Context context, int[] ids, int width, int height) {
        context.startService(new RssServiceIntent(context, ids).setWidth(width).setHeight(height));
    }

    @Override
    public void onSectionsReady(int count) {
        Context context = getContext();
        if (context != null) {
            context.sendBroadcast(new LockScreenUpdateIntent(count));
        }
    }

    @Override
    public void onArticleStored(String articleId) {
        // Each stored article sends the same broadcast as a finished feed load.
        onFeedLoaded();
    }

    @Override
    public void onArticleError(Throwable e) {
        // not used
    }

    @Override
    public void onStart() {
        onFeedLoaded();
    }

    /**
     * Sends the error broadcast, which turns the spinner off.
     */
    @Override
    public void onFeedError(Throwable e) {
        Context context = getContext();
        if (context != null) {
            context.sendBroadcast(new LockScreenUpdateIntent(e));
        }
    }

    @Override
    public void onFeedLoaded() {
        Context context = getContext();
        if (context != null) {
            context.sendBroadcast(new LockScreenUpdateIntent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later instance builds them afresh.
        feedUpdater = null;
        renderer = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("HomeBaseSDK", "onStartCommand with " + intent);
        RssServiceIntent req = new RssServiceIntent(intent);
        Context context = getContext();
        // With no context the request is dropped, including its size.
        if (context != null) {
            // Runs before the renderer is created, so the first request's size can reach it.
            saveFeedSize(context, req.getWidth(), req.getHeight());
            // Renderer and updater are built once per service instance, so a later size does not
            // resize an existing renderer.
            if (renderer == null) renderer = createRenderer(context);
            if (feedUpdater == null) feedUpdater = new FeedUpdater(context, renderer, this);
            // Without ids nothing is enqueued, but the size is still saved.
            if (null != req.getCategoryIds()) {
                feedUpdater.enqueue(req.getCategoryIds());
            }
        }
        return Service.START_NOT_STICKY;
    }
}
