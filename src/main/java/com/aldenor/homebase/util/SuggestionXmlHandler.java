/*
 * Turns a suggestion XML reply into a MatrixCursor with the _ID and text columns the Android
 * search framework reads. Each suggestion element, matched case-insensitively, that has at least
 * one attribute adds a row holding its first attribute's value, with ids counting up from 0.
 */
package com.aldenor.homebase.util;

import android.app.SearchManager;
import android.database.MatrixCursor;
import android.provider.BaseColumns;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SuggestionXmlHandler extends DefaultHandler {

	private int rowId = 0;

	public final MatrixCursor suggestions;

	public SuggestionXmlHandler() {
		super();
		suggestions = new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1

		});
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equalsIgnoreCase("suggestion") && attributes.getLength() > 0) {
			// <suggestion data="foo"/>
			suggestions.addRow(new Object[] {
					rowId++, attributes.getValue(0)
			});
		}
	}
}
