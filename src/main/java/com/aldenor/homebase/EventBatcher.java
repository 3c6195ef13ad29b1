package com.aldenor.homebase;

import android.content.Context;

import com.aldenor.homebase.controllers.PixelCallService;

import java.util.ArrayList;

/**
 * Buffers events in a static list and sends them as one pixel-call batch at 10 events or on flush.
 */
public class EventBatcher {

    private static ArrayList<String> pendingEvents;

    public static void flush(Context context) {
        // A null list means no add has happened since the last send.
        if (pendingEvents != null)
            addOrFlush(context, null, true);
    }

    public static void add(Context context, String event) {
        addOrFlush(context, event, false);
    }

    public static void addOrFlush(Context context, String event, boolean flush) {
        if (pendingEvents == null)
            pendingEvents = new ArrayList<String>();
        if (event != null) {
            pendingEvents.add(event);
        }
        if (pendingEvents.size() >= 10 || flush) {
            PixelCallService.startPixelCalls(context, pendingEvents.toArray(new String[pendingEvents.size()]));
            // The array is sent, and dropping the list starts a new batch.
            pendingEvents = null;
        }
    }
}
