package com.aldenor.homebase.controllers;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.aldenor.homebase.SdkInfoReporter;
import com.aldenor.homebase.w_1.events.EventList;
import com.aldenor.homebase.w_1.events.InfoEvent;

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
            json = new JSONObject(body);
        }
        catch (JSONException e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while restore remote log info from json : " + e.getMessage());
            return;
        }
        EventList eventList = new EventList(json);
        SdkInfoReporter.populate(service.getContext(), eventList);
        String request = new InfoEvent(eventList).toJson().toString();
        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Content-Type", "application/json");
        try {
            httpPost.setEntity(new StringEntity(request));
        } catch (UnsupportedEncodingException e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while encoding remote logger body");
            return;
        }
        HttpResponse response = null;
        try {
            response = httpClient.execute(httpPost);
        } catch (IOException e) {
            Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while sending : " + e.getMessage());
            return;
        }
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            Log.w("HomeBaseSDK", "Bad server response : " + response.getStatusLine().getStatusCode());
        }
    }
}
