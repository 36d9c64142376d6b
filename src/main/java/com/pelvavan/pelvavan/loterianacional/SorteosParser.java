/*
 * Collects the draws of a draw list as a SAX handler. startDocument resets the list and the text
 * buffer, startElement opens a new draw at each sorteo, and characters buffers text while a draw
 * is open. endElement hands the trimmed buffer to the setter named by the closing tag, and adds
 * the draw to the list when sorteo itself closes. One parse fills a handler, and getSorteos then
 * gives its list.
 */
package com.pelvavan.pelvavan.loterianacional;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one SorteosNacional per sorteo element of the draw list, with the same
 * element names as the prize file.
 */
public class SorteosParser extends DefaultHandler {
        /**
         * Null until startDocument runs, so getSorteos gives null before a parse.
         */
        private List<SorteosNacional> sorteos;
        private SorteosNacional sorteoAct;
        private StringBuilder sbTexto;

        public List<SorteosNacional> getSorteos() {
	        return this.sorteos;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
                super.characters(ch, start, length);
                // Text before the first sorteo, such as the root's whitespace, is dropped.
                if (this.sorteoAct != null){
                        this.sbTexto.append(ch, start, length);
                }
        }

        @Override
        public void endElement(String uri, String localName, String name)
                        throws SAXException {
                super.endElement(uri, localName, name);
                if (this.sorteoAct != null){
                    // The buffer holds everything since the last closing tag. For
                    // <idsorteo>2014010</idsorteo> that is the indentation before the tag plus
                    // 2014010, and trim leaves 2014010.
                    String texto = this.sbTexto.toString().trim();
                    if (localName.equals("idsorteo")) {
                        sorteoAct.setIdSorteo(texto);
                    } else if (localName.equals("fechajuego")) {
                        sorteoAct.setFechaJuego(texto);
                    } else if (localName.equals("fechaletra")) {
                        sorteoAct.setFechaLetra(texto);
                    } else if (localName.equals("sorteo")) {
                        this.sorteos.add(this.sorteoAct);
                    }
                    // Cleared after every closing tag, unknown ones included, so each field starts
                    // empty.
                    this.sbTexto.setLength(0);
                }
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            this.sorteos = new ArrayList<SorteosNacional>();
            this.sbTexto = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String name,
                        Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            if (localName.equals("sorteo")) {
                    this.sorteoAct = new SorteosNacional();
            }
        }
}
