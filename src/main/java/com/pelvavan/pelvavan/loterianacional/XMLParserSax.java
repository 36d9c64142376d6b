/*
 * Parses the draw list at the stored url with a fresh SorteosParser on each call and returns that
 * handler's list.
 */
package com.pelvavan.pelvavan.loterianacional;

import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the draw list (ultimossorteos.xml) from a file:// or http:// url, newest draw first.
 */
public class XMLParserSax {
	private String sorteosUrl;

	public XMLParserSax(String url) {
		this.sorteosUrl = url;
	}

	public List<SorteosNacional> parse() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SorteosParser handler = new SorteosParser();
			factory.newSAXParser().parse(new URL(sorteosUrl).openStream(), handler);
			return handler.getSorteos();
		} catch (Exception e) {
			// Every failure, from a bad url or an unreachable file to malformed XML, reaches the
			// caller as an unchecked RuntimeException that wraps the cause.
			throw new RuntimeException(e);
		}
	}
}
