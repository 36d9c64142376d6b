/*
 * Runs one SAX pass over the prize file url with a new SorteoParser on each call and gives back
 * that handler's list.
 */
package com.pelvavan.pelvavan.loterianacional;

import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a prize file (premiosID.xml) from a file:// or http:// url into SorteoNacional objects.
 */
public class XMLParserSorteo {
	private String sorteoUrl;

	public XMLParserSorteo(String url) {
		this.sorteoUrl = url;
	}

	public List<SorteoNacional> parse() {
		try {
			// SorteoParser matches localName, which only a namespace-aware parser fills.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SorteoParser handler = new SorteoParser();
			factory.newSAXParser().parse(new URL(sorteoUrl).openStream(), handler);
			return handler.getSorteo();
		} catch (Exception e) {
			// Any failure, a missing file included, reaches the caller as a RuntimeException with
			// the cause inside; an empty list is never returned.
			throw new RuntimeException(e);
		}
	}
}
