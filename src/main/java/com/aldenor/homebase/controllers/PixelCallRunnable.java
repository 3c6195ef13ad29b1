package com.aldenor.homebase.controllers;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends each URL as a GET on one shared client, in array order. A failing URL is logged and the
 * rest still go.
 */
class PixelCallRunnable implements Runnable {

    final PixelCallService service;

    private final String[] urls;

    public PixelCallRunnable(PixelCallService service, String[] urls) {
        this.service = service;
        this.urls = urls;
    }

    private void sendPixel(HttpClient httpClient, String url) throws IOException {
        HttpGet httpget = new HttpGet(url);
        HttpResponse response = httpClient.execute(httpget);
        StatusLine statusLine = response.getStatusLine();
        // Releases the connection, so the same client can send the next pixel.
        EntityUtils.consume(response.getEntity());
        // Any status but 200, including other 2xx codes, only logs a warning; there is no retry.
        if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
            Log.w("HomeBaseSDK", "Bad response (" + statusLine.getStatusCode() + ") on pixel call : "
                    + url);
        }
    }

    @Override
    public void run() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // 10-second connect and read timeouts, 10000 ms each.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        for (String url : urls) {
            try {
                sendPixel(httpClient, url);
            } catch (Throwable e) {
                Log.w("HomeBaseSDK", e.getClass().getSimpleName() + " while pixel call : " + e.getMessage());
            }
        }
        // Runs once after the last URL and closes every connection the client opened.
        httpClient.getConnectionManager().shutdown();
    }
}
