/*
 * Runs one suggestion lookup for SuggestionFetcher: doInBackground fetches and parses off the main
 * thread, and onPostExecute reports on the main thread to the fetcher's listener.
 */
package com.aldenor.homebase.util;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URLEncoder;

class SuggestionTask extends AsyncTask<String, Void, SuggestionResult> {

	final SuggestionFetcher fetcher;

	SuggestionTask(SuggestionFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	protected SuggestionResult doInBackground(String... params) {
		return performSearch(params);
	}

	protected SuggestionResult performSearch(String... params) {
		SuggestionResult result = new SuggestionResult(fetcher);
		// Only the first parameter is used as the query.
		result.query = params[0];
		// Any failure, network, parse or runtime, is swallowed and leaves cursor null, which
		// deliverResult reports as onSuggestionsUnavailable.
		try {
			final String encoded = URLEncoder.encode(result.query, "UTF-8");
			// The query is UTF-8 URL-encoded before going in; the connect timeout is 4 s and the
			// read timeout 2 s.
			final String url = "http://google.com/complete/search?output=toolbar&q=" + encoded;
			InputStream inputStream = HttpHelper.openStream(url, 4000, 2000);
			try {
				result.cursor = SuggestionFetcher.parseSuggestions(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (Throwable e) {
		}
		return result;
	}

	protected void deliverResult(SuggestionResult result) {
		if (result.cursor != null) {
			fetcher.listener.onSuggestionsReceived(result.query, result.cursor);
		} else {
			fetcher.listener.onSuggestionsUnavailable(result.query);
		}
	}

	@Override
	protected void onPostExecute(SuggestionResult result) {
		deliverResult(result);
	}

}
