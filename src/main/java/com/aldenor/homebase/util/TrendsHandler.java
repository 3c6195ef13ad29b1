/*
 * Collects the text of title elements met after the first item element opens, so a feed-level
 * title that comes before every item is skipped. Text is buffered across characters callbacks and
 * flushed into titles at the next element end.
 */
package com.aldenor.homebase.util;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class TrendsHandler extends DefaultHandler {

	public final List<String> titles = new ArrayList<String>();

	private boolean inTitle = false;
	/**
	 * Set at the first item start and never cleared, so later titles count even outside an item.
	 */
	private boolean inItem = false;
	// The parser may hand a title's text in several chunks (at entities): it is added once it ends.
	private final StringBuilder title = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) {
		if (inTitle && inItem) {
			title.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Any element end flushes the buffer, and an empty title is never added.
		if (title.length() > 0) {
			titles.add(title.toString());
			title.setLength(0);
		}
		inTitle = false;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (!inItem && qName.equalsIgnoreCase("item")) {
			inItem = true;
		}
		inTitle = qName.equalsIgnoreCase("title");
	}

}
