/*
 * Holds one draw's data as strings: game name, date parts, five numbers, and lists of prizes and
 * series. Most setters assign a field, but the setters for numero, serie, premios and the
 * secondary lists append to a list, so repeated calls add up. The getters for numero and serie
 * read the first entry of their list. The two-argument constructor instead starts a background
 * task that downloads an XML document named from the id and parses it into the sorteo list.
 */
package com.pelvavan.pelvavan.once;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class OnceSorteos {
	private String juego;
	private String fechaJuego;
	private String fechaLetra;
	private String fechaNumero;
	private String fechaDecimo;
	private String anyoNumero;
	private String mesNumero;
	private String diaNumero;
	private String diaSemana;
	private String numero;
	private String serie;
	private String n1;
	private String n2;
	private String n3;
	private String n4;
	private String n5;

	private ArrayList<String> premiosSecundarios = new ArrayList<String>();
	private ArrayList<String> seriesSecundarias = new ArrayList<String>();
	private ArrayList<String> premios = new ArrayList<String>();

	private List<OnceSorteos> sorteo;

	public OnceSorteos() {

	}

	/**
	 * Returns at once while the download and parse run on a background thread, so sorteo stays
	 * null until doInBackground assigns it.
	 */
	public OnceSorteos(String idStr, String dateStr) {
		CargarXmlTask2 tarea2 = new CargarXmlTask2();
		tarea2.execute("http://www.sorteos.example/resultados/js/premios"
				+ idStr + ".xml");
	}

	public String getJuego() {
		return juego;
	}

	public void setJuego(String juego) {
		this.juego = juego;
	}

	public String getFechaJuego() {
		return fechaJuego;
	}

	public void setFechaJuego(String fechaJuego) {
		this.fechaJuego = fechaJuego;
	}

	public String getFechaLetra() {
		return fechaLetra;
	}

	public void setFechaLetra(String fechaLetra) {
		this.fechaLetra = fechaLetra;
	}

	public String getFechaNumero() {
		return fechaNumero;
	}

	public void setFechaNumero(String fechaNumero) {
		this.fechaNumero = fechaNumero;
		
		// Expects day/month/year order: "07/03/2015" gives dia "07", mes "03", anyo "2015". Fewer
		// than three slash-separated parts throw ArrayIndexOutOfBoundsException.
		String[] fechaDespiece = fechaNumero.split("/");
		this.anyoNumero = fechaDespiece[2];
		this.mesNumero = fechaDespiece[1];
		this.diaNumero = fechaDespiece[0];

	}

	public String getAnyoNumero() {
		return this.anyoNumero;
	}
	
	public String getMesNumero() {
		return this.mesNumero;
	}
	
	public String getDiaNumero() {
		return this.diaNumero;
	}

	public String getFechaDecimo() {
		return fechaDecimo;
	}

	public void setFechaDecimo(String fechaDecimo) {
		this.fechaDecimo = fechaDecimo;
	}

	public String getDiaSemana() {
		return diaSemana;
	}

	public void setDiaSemana(String diaSemana) {
		this.diaSemana = diaSemana;
	}

	/**
	 * Returns the first value added through setNumero or setPremiosSecundarios, in call order.
	 * Throws IndexOutOfBoundsException if nothing was added.
	 */
	public String getNumero() {
		return premiosSecundarios.get(0);
	}

	/**
	 * Skips empty strings, so they never become the first entry read by getNumero.
	 */
	public void setNumero(String numero) {
		if (numero.length() != 0) {
			premiosSecundarios.add(numero);
		}
	}

	public String getN1() {
		return n1;
	}

	public void setN1(String n1) {
		this.n1 = n1;
	}

	public String getN2() {
		return n2;
	}

	public void setN2(String n2) {
		this.n2 = n2;
	}

	public String getN3() {
		return n3;
	}

	public void setN3(String n3) {
		this.n3 = n3;
	}

	public String getN4() {
		return n4;
	}

	public void setN4(String n4) {
		this.n4 = n4;
	}

	public String getN5() {
		return n5;
	}

	public void setN5(String n5) {
		this.n5 = n5;
	}

	public ArrayList<String> getPremiosSecundarios() {
		return premiosSecundarios;
	}

	/**
	 * Appends to the same list as setNumero, without its empty-string check.
	 */
	public void setPremiosSecundarios(String ppr) {
		premiosSecundarios.add(ppr);
	}

	/**
	 * Like getNumero, reads entry 0 of seriesSecundarias and throws if that list is empty.
	 */
	public String getSerie() {
		return seriesSecundarias.get(0);
	}

	public void setSerie(String serie) {
		if (serie.length() != 0) {
			seriesSecundarias.add(serie);
		}
	}

	public ArrayList<String> getSeriesSecundarias() {
		return seriesSecundarias;
	}

	public void setSeriesSecundarias(String ppr) {
		seriesSecundarias.add(ppr);
	}

	public ArrayList<String> getPremios() {
		return premios;
	}

	public void setPremios(String ppr) {
		premios.add(ppr);
	}

	private class CargarXmlTask2 extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			XMLParserOnce saxparser = new XMLParserOnce(params[0]);
			// Assigns the outer instance's sorteo field from the worker thread.
			sorteo = saxparser.parse();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}

}
