/*
 * Holds the results of one draw as filled in by SorteoParser. Single text values use plain
 * setters, while the numbered lists use set methods that append rather than replace, so each call
 * adds one entry. Getters return the stored lists themselves, so callers that sort or change them
 * change this object. reintegrosConGordo gets entries from both setPrimero and setReintegros, in
 * the order the parser calls them. The second constructor instead starts a background fetch and
 * parse of one draw's results and keeps the parsed list in a field.
 */
package com.pelvavan.pelvavan.loterianacional;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SorteoNacional {
	private String fechaMod;
	private String idSorteo;
	private String fechaJuego;
	private String idDecimoFormat;
	private String fechaLetra;
	private String primeroEsp;
	private String serie;
	private String fraccion;
	private String anyoDosC;
	private String numSorteo;
	
	/**
	 * Each ...Pr list receives the text of its matching ...Pr element; for some of these elements
	 * the parser splits the text on commas first.
	 */
	private ArrayList<String> primerosPr = new ArrayList<String>();
	private ArrayList<String> primero= new ArrayList<String>();
	private ArrayList<String> segundosPr = new ArrayList<String>();
	private ArrayList<String> segundo= new ArrayList<String>();
	private ArrayList<String> tercerosPr = new ArrayList<String>();
	private ArrayList<String> tercero= new ArrayList<String>();
	private ArrayList<String> cuartosPr = new ArrayList<String>();
	private ArrayList<String> cuarto= new ArrayList<String>();
	private ArrayList<String> quintosPr = new ArrayList<String>();
	private ArrayList<String> quinto= new ArrayList<String>();
	private ArrayList<String> terminaciones2Pr = new ArrayList<String>();
	private ArrayList<String> terminaciones2= new ArrayList<String>();
	private ArrayList<String> terminaciones3Pr = new ArrayList<String>();
	private ArrayList<String> terminaciones3= new ArrayList<String>();
	private ArrayList<String> terminaciones4Pr = new ArrayList<String>();
	private ArrayList<String> terminaciones4= new ArrayList<String>();
	private ArrayList<String> reintegrosPr = new ArrayList<String>();
	private ArrayList<String> reintegros= new ArrayList<String>();
	private ArrayList<String> reintegrosConGordo = new ArrayList<String>();
	private ArrayList<String> pedreaPr= new ArrayList<String>();
	private ArrayList<String> pedreas= new ArrayList<String>();
	
	/**
	 * Written only by CargarXmlTask2, from its background thread.
	 */
	private List<SorteoNacional> sorteo;
	
	public SorteoNacional() {
		super();
	}
	
	/**
	 * Starts an asynchronous fetch of the results file named after idStr; the constructor returns
	 * at once, before sorteo is filled.
	 */
	public SorteoNacional(String idStr, String dateStr) {
		super();
		//Cargamos el sorteo nacional usando el XMLParserSorteo
		CargarXmlTask2 tarea2 = new CargarXmlTask2();
		tarea2.execute(new String[] { "http://www.sorteos-app.example/resultados/js/premios"+idStr+".xml" });

	}
	
	//Tarea asincrona para cargar los xml con los parseadores SAX 
	private class CargarXmlTask2 extends AsyncTask<String, Integer, Boolean> {
	 
		@Override
	    protected Boolean doInBackground(String... params) {
	    	XMLParserSorteo saxparser = new XMLParserSorteo(params[0]); 
			// Obtenemos el Modelo SAX a traves del XMLParserSorteo 
	                   
	        sorteo = saxparser.parse();
	        
	        return true;
	    }
	 
		@Override
	    protected void onPostExecute(Boolean result) {
	    }
	}

	public String getFechaMod() {
		return fechaMod;
	}

	public String getIdSorteo() {
		return idSorteo;
	}

	public String getFechaJuego() {
		return fechaJuego;
	}

	public String getIdDecimoFormat() {
		return idDecimoFormat;
	}

	public String getFechaLetra() {
		return fechaLetra;
	}

	public String getAnyoDosC() {
		return anyoDosC;
	}

	public String getNumSorteo() {
		return numSorteo;
	}

	public String getPrimeroEsp() {
		return primeroEsp;
	}

	public String getSerie() {
		return serie;
	}

	public String getFraccion() {
		return fraccion;
	}

	public ArrayList<String> getPrimerosPr() {
		return primerosPr;
	}

	public ArrayList<String> getPrimero() {
		return primero;
	}

	public ArrayList<String> getSegundosPr() {
		return segundosPr;
	}

	public ArrayList<String> getSegundo() {
		return segundo;
	}

	public ArrayList<String> getTercerosPr() {
		return tercerosPr;
	}

	public ArrayList<String> getTercero() {
		return tercero;
	}

	public ArrayList<String> getCuartosPr() {
		return cuartosPr;
	}

	public ArrayList<String> getCuarto() {
		return cuarto;
	}

	public ArrayList<String> getQuintosPr() {
		return quintosPr;
	}

	public ArrayList<String> getQuinto() {
		return quinto;
	}

	public ArrayList<String> getTerminaciones2Pr() {
		return terminaciones2Pr;
	}

	public ArrayList<String> getTerminaciones2() {
		return terminaciones2;
	}

	public ArrayList<String> getTerminaciones3Pr() {
		return terminaciones3Pr;
	}

	public ArrayList<String> getTerminaciones3() {
		return terminaciones3;
	}

	public ArrayList<String> getTerminaciones4Pr() {
		return terminaciones4Pr;
	}

	public ArrayList<String> getTerminaciones4() {
		return terminaciones4;
	}

	public ArrayList<String> getReintegrosPr() {
		return reintegrosPr;
	}

	public ArrayList<String> getReintegros() {
		return reintegros;
	}

	public ArrayList<String> getReintegrosConGordo() {
		return reintegrosConGordo;
	}

	public ArrayList<String> getPedreaPr() {
		return pedreaPr;
	}

	public ArrayList<String> getPedreas() {
		return pedreas;
	}

	public void setFechaMod(String f) {
		this.fechaMod=f;
	}

	public void setIdSorteo(String i) {
		this.idSorteo=i;
	}

	public void setFechaJuego(String f2) {
		this.fechaJuego=f2;
	}
	
	public void setIdDecimoFormat(String df) {
		this.idDecimoFormat=df;
	}	

	public void setFechaLetra(String f) {
		this.fechaLetra=f;
	}
	
	public void setAnyoDosC(String f) {
		this.anyoDosC=f;
	}
	
	public void setNumSorteo(String f) {
		this.numSorteo=f;
	}
	
	public void setPrimeroEsp(String pe) {
		this.primeroEsp=pe;
	}
	
	public void setSerie(String se) {
		this.serie=se;
	}
	
	public void setFraccion(String fr) {
		this.fraccion=fr;
	}
	
	public void setPrimerosPr(String ppr) {
		primerosPr.add(ppr);
	}
	
	/**
	 * Stores p and also appends its text from index 4 on. Parser values are zero-padded to five
	 * digits, so "03847" adds "7", its last digit; a p shorter than 4 characters throws
	 * StringIndexOutOfBoundsException, and one of exactly 4 characters adds an empty string.
	 */
	public void setPrimero(String p) {
		primero.add(p);
		//La cifra a partir de la posicion 4 del gordo se guarda como reintegro
		reintegrosConGordo.add(p.substring(4));
	}
	
	public void setSegundosPr(String ppr) {
		segundosPr.add(ppr);
	}
	
	public void setSegundo(String p) {
		segundo.add(p);
	}
	
	public void setTercerosPr(String ppr) {
		tercerosPr.add(ppr);
	}
	
	public void setTercero(String p) {
		tercero.add(p);
	}
	
	public void setCuartosPr(String ppr) {
		cuartosPr.add(ppr);
	}
	
	public void setCuarto(String p) {
		cuarto.add(p);
	}
	
	public void setQuintosPr(String ppr) {
		quintosPr.add(ppr);
	}
	
	public void setQuinto(String p) {
		quinto.add(p);
	}
	
	public void setTerminaciones2Pr(String rpr) {
		terminaciones2Pr.add(rpr);
	}
	
	public void setTerminaciones2(String r) {
		terminaciones2.add(r);
	}
	
	public void setTerminaciones3Pr(String rpr) {
		terminaciones3Pr.add(rpr);
	}
	
	public void setTerminaciones3(String r) {
		terminaciones3.add(r);
	}

	public void setTerminaciones4Pr(String rpr) {
		terminaciones4Pr.add(rpr);
	}
	
	public void setTerminaciones4(String r) {
		terminaciones4.add(r);
	}
	
	public void setReintegrosPr(String rpr) {
		reintegrosPr.add(rpr);
	}
	
	/**
	 * Each reintegro goes into both lists, after any last digits already added by setPrimero.
	 */
	public void setReintegros(String r) {
		reintegros.add(r);
		reintegrosConGordo.add(r);
	}
	
	public void setPedreaPr(String rpr) {
		pedreaPr.add(rpr);
	}
	
	public void setPedreas(String r) {
		pedreas.add(r);
	}	
}
