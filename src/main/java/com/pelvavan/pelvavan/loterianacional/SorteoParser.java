/*
 * Turns a SAX event stream of draw results into a list of SorteoNacional objects. startDocument
 * resets the list and the text buffer, startElement opens a new object at each sorteo element, and
 * characters collects text while an object is open. endElement converts the collected text
 * according to the closing element's local name, stores it in the open object and empties the
 * buffer. The object joins the list when its sorteo element closes, and getSorteo returns that
 * list after parsing. Elements before the first sorteo are ignored.
 */
package com.pelvavan.pelvavan.loterianacional;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SorteoParser extends DefaultHandler {
	// ===========================================================
	// Campos
	// ===========================================================
         
        private List<SorteoNacional> sorteo;
        /**
         * The object being filled; it stays set after its sorteo element closes and is replaced
         * only at the next sorteo start.
         */
        private SorteoNacional sorteoAct;
        /**
         * Text of the current element, emptied at every endElement handled while an object is
         * open.
         */
        private StringBuilder sbTexto;
        /**
         * Scratch holder for the last converted value; it carries nothing from one element to the
         * next.
         */
        private String stringMod;
 
        // ===========================================================
        // Metodos Publicos
        // ===========================================================
 
        public List<SorteoNacional> getSorteo() {
	        return this.sorteo;
        }

        // ===========================================================
        // Metodos
        // ===========================================================

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
                super.characters(ch, start, length);
                /* 
                 * Los caracteres se acumulan en sbTexto hasta el final
                 * del elemento, solo cuando hay un sorteo en proceso.
                 */
                if (this.sorteoAct != null){
                        this.sbTexto.append(ch, start, length); 
                }
        }
 
        @Override
        public void endElement(String uri, String localName, String name)
                        throws SAXException {
                super.endElement(uri, localName, name);
                if (this.sorteoAct != null){
                	String formatId;
                    // Matches on localName, which SAX parsers fill in only when namespace
                    // processing is on; with it off none of these names would match.
                    if (localName.equals("fechaModificacion")) {
                        stringMod=this.sbTexto.toString().trim();
                        sorteoAct.setFechaMod(stringMod);
                    } else if (localName.equals("idsorteo")) {
                        stringMod=this.sbTexto.toString().trim();
                        sorteoAct.setIdSorteo(stringMod);
                        // Derives the short draw label and, as side effects, sets the two-digit
                        // year and the draw number on sorteoAct.
                        formatId = formatFechaDecimo(stringMod);
                        sorteoAct.setIdDecimoFormat(formatId);
                    } else if (localName.equals("fechajuego")) {
                        stringMod=this.sbTexto.toString().trim();
                        sorteoAct.setFechaJuego(stringMod); 
                    } else if (localName.equals("fechaletra")) {
                        stringMod=this.sbTexto.toString().trim();
                        // Replaces the literal text "&aacute;", which is what remains when the XML
                        // escapes the entity once more, as in "&amp;aacute;".
                        stringMod=stringMod.replace("&aacute;", "á");
                        sorteoAct.setFechaLetra(stringMod);
                    } else if (localName.equals("primeroEspecial")) {
                        stringMod=this.sbTexto.toString().trim();
                        sorteoAct.setPrimeroEsp(stringMod);
                    } else if (localName.equals("primeroEspecialSerie")) {
                        stringMod=this.sbTexto.toString().trim();
                        stringMod=stringMod.replace("&aacute;", "á");
                        sorteoAct.setSerie(stringMod);
                    } else if (localName.equals("primeroEspecialFraccion")) {
                        stringMod=this.sbTexto.toString().trim();
                        stringMod=stringMod.replace("&aacute;", "á");
                        sorteoAct.setFraccion(stringMod);
                    } else if (localName.equals("primerosPr")) {
                        stringMod=this.sbTexto.toString().trim();
                        // Each comma-separated piece is added as is, without trimming, so "a, b"
                        // stores " b"; empty text still adds one empty entry, because splitting ""
                        // yields a single empty string.
                        String[] premios=stringMod.split(",");
                	    for (int x=0;x<premios.length;x++) {
                	    	sorteoAct.setPrimerosPr(premios[x]);
                	    }
                    } else if (localName.equals("primero")) {
                        // Parsed as an int and padded to at least five digits, so "712" becomes
                        // "00712"; non-numeric text throws NumberFormatException, which ends the
                        // parse. The padding is what keeps setPrimero's substring(4) on the last
                        // digit.
                        stringMod=String.format("%05d", Integer.parseInt(this.sbTexto.toString().trim()));
                    	sorteoAct.setPrimero(stringMod);
                    } else if (localName.equals("segundosPr")) {
                        stringMod=this.sbTexto.toString().trim();
                        String[] premios=stringMod.split(",");
                	    for (int x=0;x<premios.length;x++) {
                	    	sorteoAct.setSegundosPr(premios[x]);
                	    }
                    } else if (localName.equals("segundo")) {
                        stringMod=String.format("%05d", Integer.parseInt(this.sbTexto.toString().trim()));
                        sorteoAct.setSegundo(stringMod);
                    } else if (localName.equals("tercerosPr")) {
                        stringMod=this.sbTexto.toString().trim();
                        String[] premios=stringMod.split(",");
                	    for (int x=0;x<premios.length;x++) {
                	    	sorteoAct.setTercerosPr(premios[x]);
                	    }
                    } else if (localName.equals("tercero")) {
                        stringMod=String.format("%05d", Integer.parseInt(this.sbTexto.toString().trim()));
                        sorteoAct.setTercero(stringMod);
                    } else if (localName.equals("cuartosPr")) {
                        stringMod=this.sbTexto.toString().trim();
                        String[] premios=stringMod.split(",");
                	    for (int x=0;x<premios.length;x++) {
                	    	sorteoAct.setCuartosPr(premios[x]);
                	    }
                    } else if (localName.equals("cuarto")) {
                        stringMod=String.format("%05d", Integer.parseInt(this.sbTexto.toString().trim()));
                        sorteoAct.setCuarto(stringMod);
                    } else if (localName.equals("quintosPr")) {
                        stringMod=this.sbTexto.toString().trim();		        	    
                        String[] premios=stringMod.split(",");
                	    for (int x=0;x<premios.length;x++) {
                	    	sorteoAct.setQuintosPr(premios[x]);
                	    }
                    } else if (localName.equals("quinto")) {
                        stringMod=String.format("%05d", Integer.parseInt(this.sbTexto.toString().trim()));
                    	sorteoAct.setQuinto(stringMod);
                    } else if (localName.equals("terminaciones2Pr")) {
                        // Unlike the ...Pr lists of the numbered prizes, these are stored whole,
                        // one entry per element, with no split on commas.
                        stringMod=this.sbTexto.toString().trim();
                	    sorteoAct.setTerminaciones2Pr(stringMod);
                    } else if (localName.equals("terminacion2")) {
                        stringMod=this.sbTexto.toString().trim();
                    	sorteoAct.setTerminaciones2(stringMod);
                    } else if (localName.equals("terminaciones3Pr")) {
                        stringMod=this.sbTexto.toString().trim();
                	    sorteoAct.setTerminaciones3Pr(stringMod);
                    } else if (localName.equals("terminacion3")) {
                        stringMod=this.sbTexto.toString().trim();
                    	sorteoAct.setTerminaciones3(stringMod);
                    } else if (localName.equals("terminaciones4Pr")) {
                        stringMod=this.sbTexto.toString().trim();
                	    sorteoAct.setTerminaciones4Pr(stringMod);
                    } else if (localName.equals("terminacion4")) {
                        stringMod=this.sbTexto.toString().trim();
                    	sorteoAct.setTerminaciones4(stringMod);
                    } else if (localName.equals("reintegrosPr")) {
                        stringMod=this.sbTexto.toString().trim();
                	    sorteoAct.setReintegrosPr(stringMod);
                    } else if (localName.equals("reintegro")) {
                        stringMod=this.sbTexto.toString().trim();
                    	sorteoAct.setReintegros(stringMod);
                    } else if (localName.equals("pedreaPr")) {
                        stringMod=this.sbTexto.toString().trim();
                	    sorteoAct.setPedreaPr(stringMod);
                    } else if (localName.equals("Pedreas")) {
                        stringMod=this.sbTexto.toString().trim();
                        // Split like the ...Pr lists above, so the pieces keep any surrounding
                        // spaces.
                        String[] pedrea=stringMod.split(",");
                	    for (int x=0;x<pedrea.length;x++) {
                	    	sorteoAct.setPedreas(pedrea[x]);
                	    }
                    } else if (localName.equals("sorteo")) {
                            // The open object joins the result list only here, so a sorteo element
                            // that never closes is left out.
                            this.sorteo.add(this.sorteoAct);
                    }
                    
                    /* Al final de cada elemento se vacia sbTexto para no
                     * acumular texto entre elementos hermanos. */
                    this.sbTexto.setLength(0); 
            }
        }
 
        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // Gives each parse its own list and buffer.
            this.sorteo = new ArrayList<SorteoNacional>();
            this.sbTexto = new StringBuilder();
        }
 
        @Override
        public void startElement(String uri, String localName, String name,
                        Attributes attributes) throws SAXException {
            super.startElement(uri, localName, name, attributes);
            
            // Creates a new object at each sorteo start; elements nested inside it fill that
            // object until the next sorteo start.
            if (localName.equals("sorteo")) {
                    //Si estamos con un elemento "hijo" lo creamos e inicializamos
                    this.sorteoAct = new SorteoNacional();
            }
        }

        /**
         * Needs at least seven characters, or substring throws StringIndexOutOfBoundsException,
         * and a non-null sorteoAct, which endElement ensures. Characters 2-3 become the year, and
         * characters 4-6 become the number with leading zeros removed: "20140050" gives "14" and
         * "005", which becomes "5", so the result is "5/14". An all-zero number such as "000"
         * becomes empty, giving "/14".
         */
        public String formatFechaDecimo(String s) {
        	String sAnyo;
        	String sId;
        	
    		sAnyo=s.substring(2,4);
    		sId=s.substring(4,7);
    			
    		sId = sId.replaceFirst("^0*", "");
			
            sorteoAct.setAnyoDosC(sAnyo);
            sorteoAct.setNumSorteo(sId);

			return sId + "/"+ sAnyo;
    		
        }        
        
}
