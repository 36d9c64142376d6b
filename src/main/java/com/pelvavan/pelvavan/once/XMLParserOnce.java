package com.pelvavan.pelvavan.once;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an ONCE results file from a file:// or http:// url into OnceSorteos objects.
 */
public class XMLParserOnce {
	private String onceUrl;

	public XMLParserOnce(String url) {
		this.onceUrl = url;
	}

	public List<OnceSorteos> parse() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			OnceParser handler = new OnceParser();
			factory.newSAXParser().parse(new URL(onceUrl).openStream(), handler);
			return handler.getSorteo();
		} catch (FileNotFoundException e) {
			// No file yet for that draw, such as no cached one offline: no draws.
			return new ArrayList<OnceSorteos>();
		} catch (Exception e) {
			// Other failures, such as a refused connection or malformed XML, come out wrapped in
			// an unchecked exception, unlike the missing file above.
			throw new RuntimeException(e);
		}
	}
}
