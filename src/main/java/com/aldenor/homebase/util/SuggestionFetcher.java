/*
 * Starts asynchronous search-suggestion lookups and parses their XML replies. fetchSuggestions
 * launches a new SuggestionTask per call; the task calls parseSuggestions on a background thread,
 * then reports to the listener held here. parseSuggestions runs a SAX parse with
 * SuggestionXmlHandler and returns its cursor, which is empty when the reply has no matching
 * elements.
 */
package com.aldenor.homebase.util;

import android.database.Cursor;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SuggestionFetcher {
	
	/**
	 * Read by SuggestionTask when delivering, so this one listener receives every query's outcome.
	 */
	final SuggestionListener listener;
	
	public SuggestionFetcher(SuggestionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Reads search suggestions from a response of the XML API, e.g.
	 * http://google.com/complete/search?output=toolbar&q=${query}
	 */
	static Cursor parseSuggestions(final InputStream inputStream) throws IOException, ParserConfigurationException,
	SAXException {
		final SAXParserFactory spf = SAXParserFactory.newInstance();
		final SAXParser sp = spf.newSAXParser();
		final XMLReader xr = sp.getXMLReader();
		// External entities are never loaded.
		xr.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		final SuggestionXmlHandler handler = new SuggestionXmlHandler();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(inputStream));
		return handler.suggestions;
	}
	
	public void fetchSuggestions(String query) {
		// An AsyncTask can execute only once, hence a fresh task for each query.
		new SuggestionTask(this).execute(query);
	}

}
