/*
 * Receives each lookup's outcome: a suggestion cursor, or notice none is available.
 */
package com.aldenor.homebase.util;

import android.database.Cursor;

public interface SuggestionListener {
	
	void onSuggestionsUnavailable(String query);

	void onSuggestionsReceived(String query, Cursor cursor);

}
