/*
 * Plain holder for one entry of the draw list, with its id, game date and written date;
 * ListaPremiosActivity reads getIdSorteo to name the chosen draw's results file.
 */
package com.pelvavan.pelvavan.loterianacional;

public class SorteosNacional {
	private String idSorteo;
	private String fechaJuego;
	private String fechaLetra;
	
	public SorteosNacional() {
		super();
	}

	public String getFechaLetra() {
		return fechaLetra;
	}

	public String getFechaJuego() {
		return fechaJuego;
	}

	public String getIdSorteo() {
		return idSorteo;
	}

	public void setFechaLetra(String f) {
		this.fechaLetra=f;
	}

	public void setFechaJuego(String f2) {
		this.fechaJuego=f2;
	}

	public void setIdSorteo(String i) {
		this.idSorteo=i;
	}

}
