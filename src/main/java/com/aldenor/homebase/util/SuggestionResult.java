/*
 * Carries one lookup's query and cursor to delivery; cursor stays null on failure.
 */
package com.aldenor.homebase.util;

import android.database.Cursor;

class SuggestionResult {
	public String query;
	public Cursor cursor;
	final SuggestionFetcher fetcher;

	SuggestionResult(SuggestionFetcher fetcher) {
		this.fetcher = fetcher;
	}
}
