package com.aldenor.homebase.controllers;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.aldenor.homebase.SdkInfoReporter;
import com.aldenor.homebase.model.events.EventList;
import com.aldenor.homebase.model.events.InfoEvent;

/**
 * Rebuilds an event list from the JSON body, adds SDK info to it, and posts it to the URL as an
 * InfoEvent.
 */
class RemoteLogRunnable implements Runnable {

    final PixelCallService service;

    private final String url, body;

    public RemoteLogRunnable(PixelCallService service, String url, String body) {
        this.service = service;
        this.url = url;
        this.body = body;
    }

    @Override
    public void run() {
        JSONObject json;
        try {
            // An unparsable body is logged and dropped, and nothing is sent.
            json = new JSONObject(body);
        }
        catch (JSONException e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while restore remote log info from json : " + e.getMessage());
            return;
        }
        EventList eventList = new EventList(json);
        // populate runs before the InfoEvent wraps the list, so the added info is part of the
        // serialized request.
        SdkInfoReporter.populate(service.getContext(), eventList);
        String request = new InfoEvent(eventList).toJson().toString();
        HttpClient httpClient = new DefaultHttpClient();
        // 10-second connect and read timeouts, 10000 ms each.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
        HttpPost httpPost = new HttpPost(url);
        // The header is fixed because the entity below carries raw bytes with no content type.
        httpPost.setHeader("Content-Type", "application/json");
        try {
            // UTF-8 bytes: a StringEntity would send the JSON as ISO-8859-1.
            httpPost.setEntity(new ByteArrayEntity(request.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while encoding remote logger body");
            return;
        }
        HttpResponse response = null;
        try {
            // A network failure is logged and dropped; there is no retry.
            response = httpClient.execute(httpPost);
        } catch (IOException e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while sending : " + e.getMessage());
            return;
        } finally {
            // The status line is already read; this releases the client's connection.
            httpClient.getConnectionManager().shutdown();
        }
        // Reached only when execute returned, so response is non-null. Any status but 200 only
        // logs.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            Log.w("HomeBaseSDK", "Bad server response : " + response.getStatusLine().getStatusCode());
        }
    }
}
