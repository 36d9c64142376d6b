/*
 * Collects the draws of a results file as a SAX handler. startDocument resets the list and buffer,
 * a sorteo start opens a new draw, characters buffers text while a draw is open, and each closing
 * tag passes its trimmed text to the matching setter. When sorteo closes, the draw is added to the
 * list. getSorteo is meaningful only after a parse has run.
 */
package com.pelvavan.pelvavan.once;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one OnceSorteos per sorteo element. Each child element is named after
 * the setter it calls, once, with its trimmed text.
 */
public class OnceParser extends DefaultHandler {
	/**
	 * Null until startDocument, so it stays null before any parse.
	 */
	private List<OnceSorteos> sorteo;
	private OnceSorteos sorteoAct;
	private StringBuilder sbTexto;

	public List<OnceSorteos> getSorteo() {
		return this.sorteo;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Text before the first sorteo is dropped.
		if (this.sorteoAct != null) {
			this.sbTexto.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (this.sorteoAct != null) {
			// The buffer holds everything since the previous closing tag, indentation included, so
			// trim leaves just the value, such as the single digit of n3.
			String texto = this.sbTexto.toString().trim();
			// Names are matched case-sensitively and in camel case, unlike the lowercase names
			// that SorteosParser matches.
			if (localName.equals("juego")) {
				sorteoAct.setJuego(texto);
			} else if (localName.equals("fechaJuego")) {
				sorteoAct.setFechaJuego(texto);
			} else if (localName.equals("fechaLetra")) {
				sorteoAct.setFechaLetra(texto);
			} else if (localName.equals("fechaNumero")) {
				sorteoAct.setFechaNumero(texto);
			} else if (localName.equals("fechaDecimo")) {
				sorteoAct.setFechaDecimo(texto);
			} else if (localName.equals("diaSemana")) {
				sorteoAct.setDiaSemana(texto);
			} else if (localName.equals("numero")) {
				sorteoAct.setNumero(texto);
			} else if (localName.equals("serie")) {
				sorteoAct.setSerie(texto);
			} else if (localName.equals("n1")) {
				sorteoAct.setN1(texto);
			} else if (localName.equals("n2")) {
				sorteoAct.setN2(texto);
			} else if (localName.equals("n3")) {
				sorteoAct.setN3(texto);
			} else if (localName.equals("n4")) {
				sorteoAct.setN4(texto);
			} else if (localName.equals("n5")) {
				sorteoAct.setN5(texto);
			} else if (localName.equals("premiosSecundarios")) {
				sorteoAct.setPremiosSecundarios(texto);
			} else if (localName.equals("seriesSecundarias")) {
				sorteoAct.setSeriesSecundarias(texto);
			} else if (localName.equals("premios")) {
				sorteoAct.setPremios(texto);
			} else if (localName.equals("sorteo")) {
				this.sorteo.add(this.sorteoAct);
			}
			// Cleared after every closing tag, unknown ones included.
			this.sbTexto.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.sorteo = new ArrayList<OnceSorteos>();
		this.sbTexto = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, name, attributes);
		// The previous draw was already added when its own sorteo tag closed.
		if (localName.equals("sorteo")) {
			this.sorteoAct = new OnceSorteos();
		}
	}
}
