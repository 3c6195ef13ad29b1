package com.aldenor.homebase.util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.aldenor.SdkTestCase;

import org.junit.Test;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

public class XmlHandlersTest extends SdkTestCase {

    @Test
    public void suggestionsAreTheDataOfEachSuggestionElement() throws Exception {
        Cursor cursor = SuggestionFetcher.parseSuggestions(new ByteArrayInputStream((
                "<?xml version=\"1.0\"?><toplevel><CompleteSuggestion><suggestion data=\"weather\"/></CompleteSuggestion>"
                + "<CompleteSuggestion><suggestion/></CompleteSuggestion>"
                + "<CompleteSuggestion><suggestion data=\"rock &amp; roll\"/></CompleteSuggestion></toplevel>").getBytes()));

        // The suggestion without data is skipped, so only 2 rows remain, numbered from 0. The last
        // row is therefore 1.
        assertEquals(2, cursor.getCount());
        cursor.moveToLast();
        assertEquals(1, cursor.getInt(0));
        // The parser turns &amp; back into &.
        assertEquals("rock & roll", cursor.getString(1));
    }

    @Test
    public void trendsAreTheTitlesOfTheItemsOnly() throws Exception {
        TrendsHandler handler = new TrendsHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Hot Searches</title>"
                + "<item><title>winter solstice</title><link>x</link></item>"
                + "<item><title>salt &amp; pepper squid</title></item></channel></rss>")), handler);

        // The channel's own title is left out; only item titles are collected.
        assertEquals(List.of("winter solstice", "salt & pepper squid"), handler.titles);
    }
}
