/*
 * Downloads one page of a trends Atom feed and returns its item titles in document order.
 * fetchTrends builds the page URL, opens it with HttpHelper.openStream and passes the stream to
 * parseTrends, which runs a SAX parse with TrendsHandler collecting titles. The class is abstract
 * and has only static members, so it is used without an instance.
 */
package com.aldenor.homebase.util;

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

public abstract class TrendsFetcher {

	/**
	 * Reads Google trends from
	 * https://www.google.com/trends/hottrends/atom/feed?pn=p{pageNumber}
	 * 
	 * @param pageNumber
	 *            page of the feed; 0 reads page 1
	 */
	public static String[] fetchTrends(int pageNumber) throws IOException, ParserConfigurationException, SAXException {
		// Only 0 is remapped to page 1; negative numbers pass through unchanged.
		if (pageNumber == 0) {
			pageNumber = 1;
		}
		final String url = "https://www.google.com/trends/hottrends/atom/feed?pn=p" + pageNumber;
		// 10 s to connect, 5 s for each read.
		final InputStream inputStream = HttpHelper.openStream(url, 10000, 5000);
		try {
			return parseTrends(inputStream);
		} finally {
			// Closed whether parsing returns or throws.
			inputStream.close();
		}
	}

	private static String[] parseTrends(final InputStream inputStream) throws IOException, ParserConfigurationException,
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
		final TrendsHandler handler = new TrendsHandler();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(inputStream));
		return handler.titles.toArray(new String[handler.titles.size()]);
	}

}
