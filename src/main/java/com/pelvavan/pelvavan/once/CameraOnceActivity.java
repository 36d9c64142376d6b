/*
 * Scans a coupon barcode through the camera with ZBar, cuts its Code 128 text into game code, draw
 * date, five-digit number and series, loads that draw's results as XML, works out the prize and
 * shows it in a dialog. A decoded frame stops the preview and goes to numberToParts, and
 * validateSorteo builds serverUrl and localUrl from the decoded fields. When online, an AsyncTask
 * posts to serverUrl, caches the reply under localUrl and then parses that file; offline, the
 * cached file is parsed directly. checkNumber then picks the prize method for the game code, and
 * every dialog's OK button restarts the preview. The decoded fields, the parsed list and the prize
 * result are shared activity fields, so each step relies on the one before it having filled them.
 */
package com.pelvavan.pelvavan.once;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.pelvavan.pelvavan.CameraPreview;
import com.pelvavan.pelvavan.MainApplication;
import com.pelvavan.pelvavan.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CameraOnceActivity extends Activity {
	/**
	 * ZBar scanner, created in onCreate and again whenever onResume rebuilds the camera, and used
	 * by previewCb on each preview frame.
	 */
	ImageScanner scanner;

	private String serverUrl;
	private String localUrl;
	/**
	 * Draw results parsed by CargarXmlSorteos; the prize methods read the entry at the index from
	 * getUltimoSorteo.
	 */
	private List<OnceSorteos> sorteo;
	/**
	 * Two-character and five-character slices of the scanned text, set by numberToParts before
	 * validateSorteo or any prize method reads them.
	 */
	private String tipoJuego, diaSorteoDec, mesSorteoDec, anyoSorteoDec, numCheckedDec, serieCheckedDec;
	/**
	 * Number as an int and as a five-digit zero-padded string, rebuilt by each prize method; the
	 * string appears in the result message and is compared with the secondary prizes.
	 */
	private int numToCheck;
	private String numToCheckString;
	/**
	 * Prize in euros for the last check; 0 means no prize. Each prize method resets it and then
	 * overwrites it, so the last rule that matches decides the result.
	 */
	private double premioFloat;
	/**
	 * Text appended after the amount in the result message, set together with premioFloat.
	 */
	private String desglose;
	/**
	 * Three-character series, taken from the scan and compared with the draw's series.
	 */
	private String serieToCheck = "";

	/**
	 * Set when a frame yields a symbol. Dialog OK handlers restart the preview only while it is
	 * set and clear it first, so only one handler restarts the camera.
	 */
	private boolean barcodeScanned = false;
	/**
	 * Gates doAutoFocus, so the focus loop stops asking the camera to focus once the preview has
	 * stopped or the camera has been released.
	 */
	private boolean previewing = true;

	static {
		// Loads the native iconv library once, when the class is loaded, before any scanner is
		// created.
		System.loadLibrary("iconv");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		autoFocusHandler = new Handler();
		// May be null when the camera cannot be opened; see getCameraInstance.
		mCamera = getCameraInstance();

		/* Instance barcode scanner */
		scanner = new ImageScanner();
		// Sets a scan density of 3 on each axis, so ZBar samples every third row and every third
		// column of the frame.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		// The preview view gets both callbacks: previewCb decodes frames and autoFocusCB keeps the
		// focus loop running.
		mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.addView(mPreview);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releasing sets mCamera to null, which onResume uses as its signal to rebuild the camera
		// and preview.
		releaseCamera();
		FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		// Removing the view stops onResume's addView from stacking a second preview in the frame.
		preview.removeView(mPreview);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// mCamera is non-null on the first resume after onCreate, so the rebuild happens only
			// after onPause or after a failed open. Any exception while rebuilding is swallowed.
			if (mCamera == null) { /* Ahora esta parado */
				autoFocusHandler = new Handler();
				mCamera = getCameraInstance();
				previewing = true;
				/* Instance barcode scanner */
				scanner = new ImageScanner();
				scanner.setConfig(0, Config.X_DENSITY, 3);
				scanner.setConfig(0, Config.Y_DENSITY, 3);

				mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
				FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
				preview.addView(mPreview);
			}
		} catch (Exception e) {
		}
		MainApplication analytics = (MainApplication) getApplication();

		// Sends the same screen name to trackers 1 and 0.
		analytics.createTracker(1, "Escaner Once", "", "", "");
		analytics.createTracker(0, "Escaner Once", "", "", "");
	}

	/**
	 * Opens the device's default camera with Camera.open, returning null instead of throwing if
	 * the camera is in use or absent.
	 */
	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
		}
		return c;
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// previewing is cleared first so a queued doAutoFocus does not ask for focus, and the
			// frame callback is removed before release so no frame arrives for a released camera.
			previewing = false;
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	/* Mensajes */

	public void alertError() {
		new AlertDialog.Builder(this).setTitle("Código erroneo").setMessage("El código escaneado no es válido.")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Restarts scanning. previewCb cleared the preview callback and stopped
						// the preview, so both must be restored, and autoFocus starts the focus
						// loop again.
						if (barcodeScanned) {
							barcodeScanned = false;
							mCamera.setPreviewCallback(previewCb);
							mCamera.startPreview();
							previewing = true;
							mCamera.autoFocus(autoFocusCB);
						}
					}
				}).show();
		MainApplication analytics = (MainApplication) getApplication();

		analytics.createTracker(1, "Escaner Once", "Once", "Escaner", "Scan error código");
		analytics.createTracker(0, "Escaner Once", "Once", "Escaner", "Scan error código");
	}

	/* Mensajes */

	/* Datos entrantes */

	public ArrayList<Integer> separateNumber(int number) {
		// Splits a non-negative int into digits, most significant first. For example, 407 gives
		// [4, 0, 7], and 0 gives an empty list.
		ArrayList<Integer> arrayList = new ArrayList<Integer>();

		while (number > 0) {
			arrayList.add(number % 10);
			number = number / 10;
		}
		Collections.reverse(arrayList);
		return arrayList;
	}

	public void numberToParts(String stringDetected) {
		// The scanned Code 128 text uses fixed offsets: 8–9 game code, 10–11 day, 12–13 month, 14–15
		// two-digit year, 16–20 five-digit number, 21–23 series. Text shorter than 24 characters,
		// or with other than digits from 8 to 20, is not a coupon.
		if (!stringDetected.matches("(?s).{8}\\d{13}.{3}.*")) {
			alertError();
			return;
		}
		// Every substring is safe here because the pattern above guarantees at least 24
		// characters, with digits from 8 to 20.
		tipoJuego = stringDetected.substring(8, 10);
		diaSorteoDec = stringDetected.substring(10, 12);
		mesSorteoDec = stringDetected.substring(12, 14);
		anyoSorteoDec = stringDetected.substring(14, 16);
		numCheckedDec = stringDetected.substring(16, 21);
		serieCheckedDec = stringDetected.substring(21, 24);
		serieToCheck = serieCheckedDec;

		// validateSorteo must run first: it sets serverUrl and localUrl, which both branches use.
		if (validateSorteo()) {
			if (isOnline()) {
				XMLSorteoOnceAsync TareaXML = new XMLSorteoOnceAsync();
				TareaXML.execute(serverUrl);
			} else {
				// Offline, the check reads whatever file an earlier online check cached for this
				// date.
				CargarXmlSorteos("file://" + getFilesDir().getAbsoluteFile() + "/" + localUrl);
			}
		} else {
			// Reached for game codes other than 1, 5, 7 and 9.
			new AlertDialog.Builder(this).setTitle("Datos no disponibles")
					.setMessage("No hay datos para el sorteo del décimo escaneado.")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (barcodeScanned) {
								barcodeScanned = false;
								mCamera.setPreviewCallback(previewCb);
								mCamera.startPreview();
								previewing = true;
								mCamera.autoFocus(autoFocusCB);
							}
						}
					}).show();
			MainApplication analytics = (MainApplication) getApplication();

			analytics.createTracker(1, "Escaner Once", "Once", "Escaner", "Scan error antiguo");
			analytics.createTracker(0, "Escaner Once", "Once", "Escaner", "Scan error antiguo");
		}

	}

	public boolean validateSorteo() {
		// The date is rebuilt with the century as a prefix. For example, day "15", month "03" and
		// year "24" give cupon_fecha_2024-03-15.xml, the cache file name used for both writing and
		// reading.
		localUrl = "cupon_fecha_20" + anyoSorteoDec + "-" + mesSorteoDec + "-" + diaSorteoDec + ".xml";
		// Only codes 1, 5, 7 and 9 are games with results; any other code has no data. Code 9
		// fetches one fixed file for every date, while the cache name still carries the date.
		switch (Integer.parseInt(tipoJuego)) {
		case 1:
			serverUrl = "http://www.sorteos.example/php_pw/xmlConexion_JA.php?accion=sorteosonce&codif=UTF8&tipojuego=ONCECUPON&fecha=20"
					+ anyoSorteoDec + "-" + mesSorteoDec + "-" + diaSorteoDec;
			break;
		case 5:
			serverUrl = "http://www.sorteos.example/php_pw/xmlConexion_JA.php?accion=sorteosonce&codif=UTF8&tipojuego=ONCECNAZO&fecha=20"
					+ anyoSorteoDec + "-" + mesSorteoDec + "-" + diaSorteoDec;
			break;
		case 7:
			serverUrl = "http://www.sorteos.example/php_pw/xmlConexion_JA.php?accion=sorteosonce&codif=UTF8&tipojuego=ONCESUELDO&fecha=20"
					+ anyoSorteoDec + "-" + mesSorteoDec + "-" + diaSorteoDec;
			break;
		case 9:
			serverUrl = "http://www.sorteos.example/php_pw/especiales-once.xml";
			break;
		default:
			return false;
		}
		return true;
	}

	public void checkNumber() {
		// Uses the same codes as validateSorteo, which has already turned away any other code, so
		// one of the four methods always runs before premioFloat is read.
		switch (Integer.parseInt(tipoJuego)) {
		case 1:
			calcularDiario();
			break;
		case 5:
			calcularCuponazo();
			break;
		case 7:
			calcularSueldazo();
			break;
		case 9:
			calcularExtra();
			break;
		}

		String premioFloatFormat = formatNumberFloat(premioFloat);
		String textoTitle;
		String textoMessage;

		// Any positive amount counts as a prize; the line under the amount comes from desglose.
		if (premioFloat > 0) {
			textoTitle = "¡Enhorabuena!";
			textoMessage = "Tu cupón del número " + numToCheckString + " ha sido premiado con " + premioFloatFormat + "€"
					+ desglose;
		} else {
			textoTitle = "Lo sentimos";
			textoMessage = "Tu cupón del número " + numToCheckString + " no ha sido premiado";
		}

		// Its OK handler restarts the camera the same way as alertError.
		new AlertDialog.Builder(this).setTitle(textoTitle).setMessage(textoMessage)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (barcodeScanned) {
							barcodeScanned = false;
							mCamera.setPreviewCallback(previewCb);
							mCamera.startPreview();
							previewing = true;
							mCamera.autoFocus(autoFocusCB);
						}
					}
				}).show();
		MainApplication analytics = (MainApplication) getApplication();

		analytics.createTracker(1, "Escaner Once", "Once", "Escaner", "Scan OK");
		analytics.createTracker(0, "Escaner Once", "Once", "Escaner", "Scan OK");

	}

	/* Datos entrantes */

	/* Calculo premios */

	public void calcularDiario() {
		// Both outputs are reset because the rules below only assign on a match.
		desglose = "";
		premioFloat = 0;
		if (numCheckedDec.equals("")) {
			numToCheck = 0;
			numToCheckString = Integer.toString(numToCheck);
		} else {
			numToCheck = Integer.parseInt(numCheckedDec.trim());
			numToCheckString = String.format("%05d", numToCheck);
		}

		// separateNumber drops leading zeros, so zeros go back in front until there are the five
		// digits that the indexes 0 to 4 below read.
		ArrayList<Integer> numberToCheckArray = separateNumber(numToCheck);
		while (numberToCheckArray.size() < 5) { numberToCheckArray.add(0, 0); }

		// The rules run from weakest to strongest, and each match overwrites premioFloat and
		// desglose, so their order must be kept. This rule pays 1.50 when the last digit equals
		// getN5, and the next rule pays the same when the first digit equals getN1.
		if (Integer.parseInt(sorteo.get(getUltimoSorteo()).getN5()) == numberToCheckArray.get(4)) {
			premioFloat = 1.50;
			desglose = "\n\n- Reintegro";
			if (serieToCheck.equals("")) {
				desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
			} else {
				desglose = desglose + " + 0,50€ si jugaste la paga";
			}
		}

		if (Integer.parseInt(sorteo.get(getUltimoSorteo()).getN1()) == numberToCheckArray.get(0)) {
			premioFloat = 1.50;
			desglose = "\n\n- Reintegro";
			if (serieToCheck.equals("")) {
				desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
			} else {
				desglose = desglose + " + 0,50€ si jugaste la paga";
			}
		}

		if (Integer.parseInt(sorteo.get(getUltimoSorteo()).getN5()) == numberToCheckArray.get(4)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN4()) == numberToCheckArray.get(3)) {
			premioFloat = 6.00;
			desglose = "\n\n- Dos Últimas cifras";
		}

		if (Integer.parseInt(sorteo.get(getUltimoSorteo()).getN5()) == numberToCheckArray.get(4)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN4()) == numberToCheckArray.get(3)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN3()) == numberToCheckArray.get(2)) {
			premioFloat = 20.00;
			desglose = "\n\n- Tres Últimas cifras";
		}

		if (Integer.parseInt(sorteo.get(getUltimoSorteo()).getN5()) == numberToCheckArray.get(4)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN4()) == numberToCheckArray.get(3)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN3()) == numberToCheckArray.get(2)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN2()) == numberToCheckArray.get(1)) {
			premioFloat = 200.00;
			desglose = "\n\n- Cuatro Últimas cifras";
		}

		if (Integer.parseInt(sorteo.get(getUltimoSorteo()).getN5()) == numberToCheckArray.get(4)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN4()) == numberToCheckArray.get(3)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN3()) == numberToCheckArray.get(2)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN2()) == numberToCheckArray.get(1)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN1()) == numberToCheckArray.get(0)) {
			premioFloat = 35000.00;
			desglose = "\n\n- Cinco cifras";
			if (serieToCheck.equals("")) {
				desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
			}
		}

		// The same five-digit match plus an equal series keeps 35000 and only replaces the
		// message.
		if (Integer.parseInt(sorteo.get(getUltimoSorteo()).getN5()) == numberToCheckArray.get(4)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN4()) == numberToCheckArray.get(3)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN3()) == numberToCheckArray.get(2)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN2()) == numberToCheckArray.get(1)
				&& Integer.parseInt(sorteo.get(getUltimoSorteo()).getN1()) == numberToCheckArray.get(0)
				&& serieToCheck.equals(sorteo.get(getUltimoSorteo()).getSerie())) {
			premioFloat = 35000.00;
			desglose = " + 36.000,00€ al año durante 25 años si tienes La Paga\n\n - Cinco cifras y serie";
		}

		// Both start from the full winning number; the neighbours wrap around the 00000–99999
		// range.
		int anterior = Integer.parseInt(sorteo.get(getUltimoSorteo()).getNumero());
		int posterior = Integer.parseInt(sorteo.get(getUltimoSorteo()).getNumero());

		// For example, a winning 12345 gives 12344 as the number before and 12346 as the number
		// after. A winning 00000 gives 99999 before it, and a winning 99999 gives 00000 after it.
		if (anterior == 0) {
			anterior = 99999;
		} else {
			anterior = anterior - 1;
		}

		// The neighbour prizes are checked last, so they replace any digit prize set above.
		if (anterior == numToCheck) {
			premioFloat = 500.00;
			desglose = "\n\n- Anterior al de cinco cifras";
		}

		if (posterior == 99999) {
			posterior = 0;
		} else {
			posterior = posterior + 1;
		}

		if (posterior == numToCheck) {
			premioFloat = 500.00;
			desglose = "\n\n- Posterior al de cinco cifras";
		}

	}

	public void calcularCuponazo() {
		desglose = "";
		premioFloat = 0.00;
		if (numCheckedDec.equals("")) {
			numToCheck = 0;
			numToCheckString = Integer.toString(numToCheck);
		} else {
			numToCheck = Integer.parseInt(numCheckedDec.trim());
			numToCheckString = String.format("%05d", numToCheck);
		}

		// The padded string always has five characters, since the number came from five scanned
		// digits, so c_arr[0] to c_arr[4] exist. Digits are compared as one-character strings with
		// the draw's fields. For example, "00407" gives '7' at index 4.
		char[] c_arr = numToCheckString.toCharArray();

		// As in calcularDiario, each later rule overwrites the one before, so the order from
		// weakest to strongest matters.
		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))) {
			premioFloat = 3.00;
			desglose = "\n\n- Reintegro";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))) {
			premioFloat = 6.00;
			desglose = "\n\n- Dos Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))) {
			premioFloat = 50.00;
			desglose = "\n\n- Tres Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))) {
			premioFloat = 500.00;
			desglose = "\n\n- Cuatro Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))
				&& sorteo.get(getUltimoSorteo()).getN1().equals(Character.toString(c_arr[0]))) {
			premioFloat = 30000.00;
			desglose = "\n\n- Cinco cifras de la primera extracción";
			if (serieToCheck.equals("")) {
				desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
			}
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))
				&& sorteo.get(getUltimoSorteo()).getN1().equals(Character.toString(c_arr[0]))
				&& serieToCheck.equals(sorteo.get(getUltimoSorteo()).getSerie())) {
			premioFloat = 9000000.00;
			desglose = "\n\n- Cinco cifras y serie de la primera extracción";
		}

		// Index 0 of the secondary lists is not checked. Each other entry is compared as a whole
		// padded five-digit string, and the series at the same index decides between the two
		// amounts. A later match overwrites an earlier one.
		for (int i = 1; i < sorteo.get(getUltimoSorteo()).getPremiosSecundarios().size(); i++) {
			Log.v("cifra", sorteo.get(getUltimoSorteo()).getPremiosSecundarios().get(i) + " --- " + numToCheckString);
			if (sorteo.get(getUltimoSorteo()).getPremiosSecundarios().get(i).equals(numToCheckString)) {
				if (serieToCheck.equals(sorteo.get(getUltimoSorteo()).getSeriesSecundarias().get(i))) {
					premioFloat = 100000.00;
					desglose = "\n\n- Cinco cifras y serie de la extracciónes adicionales";
				} else {
					premioFloat = 600.00;
					desglose = "\n\n- Cinco cifras de la extracciónes adicionales";
					if (serieToCheck.equals("")) {
						desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
					}
				}
			}
		}

	}

	/**
	 * Same rule order and string comparison as calcularCuponazo, with different amounts; several
	 * desglose texts begin with words that read on directly after the formatted amount.
	 */
	public void calcularSueldazo() {
		desglose = "";
		premioFloat = 0.00;
		if (numCheckedDec.equals("")) {
			numToCheck = 0;
			numToCheckString = Integer.toString(numToCheck);
		} else {
			numToCheck = Integer.parseInt(numCheckedDec.trim());
			numToCheckString = String.format("%05d", numToCheck);
		}

		char[] c_arr = numToCheckString.toCharArray();

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))) {
			premioFloat = 2.00;
			desglose = "\n\n- Reintegro";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))) {
			premioFloat = 4.00;
			desglose = "\n\n- Dos Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))) {
			premioFloat = 30.00;
			desglose = "\n\n- Tres Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))) {
			premioFloat = 200.00;
			desglose = "\n\n- Cuatro Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))
				&& sorteo.get(getUltimoSorteo()).getN1().equals(Character.toString(c_arr[0]))) {
			premioFloat = 20000.00;
			desglose = "\n\n- Cinco cifras de la primera extracción";
			if (serieToCheck.equals("")) {
				desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
			}
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))
				&& sorteo.get(getUltimoSorteo()).getN1().equals(Character.toString(c_arr[0]))
				&& serieToCheck.equals(sorteo.get(getUltimoSorteo()).getSerie())) {
			premioFloat = 300000.00;
			desglose = " + 60.000,00€ al año durante 20 años\n\n- Cinco cifras y serie de la primera extracción";
		}

		// Same secondary-prize loop as calcularCuponazo, skipping index 0.
		for (int i = 1; i < sorteo.get(getUltimoSorteo()).getPremiosSecundarios().size(); i++) {
			Log.v("cifra", sorteo.get(getUltimoSorteo()).getPremiosSecundarios().get(i) + " --- " + numToCheckString);
			if (sorteo.get(getUltimoSorteo()).getPremiosSecundarios().get(i).equals(numToCheckString)) {
				if (serieToCheck.equals(sorteo.get(getUltimoSorteo()).getSeriesSecundarias().get(i))) {
					premioFloat = 24000.00;
					desglose = " al año durante 10 años\n\n- Cinco cifras y serie de la extracciónes adicionales";
				} else {
					premioFloat = 400.00;
					desglose = "\n\n- Cinco cifras de la extracciónes adicionales";
					if (serieToCheck.equals("")) {
						desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
					}
				}
			}
		}
	}

	/**
	 * Same rule order, but the amounts come from the draw's getPremios entries 0 to 5, one per
	 * tier, parsed with Double.parseDouble, so each entry must be a plain decimal with a dot.
	 * Secondary prizes are not checked.
	 */
	public void calcularExtra() {
		desglose = "";
		premioFloat = 0.00;
		if (numCheckedDec.equals("")) {
			numToCheck = 0;
			numToCheckString = Integer.toString(numToCheck);
		} else {
			numToCheck = Integer.parseInt(numCheckedDec.trim());
			numToCheckString = String.format("%05d", numToCheck);
		}

		char[] c_arr = numToCheckString.toCharArray();

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))) {
			premioFloat = Double.parseDouble(sorteo.get(getUltimoSorteo()).getPremios().get(0));
			desglose = "\n\n- Reintegro";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))) {
			premioFloat = Double.parseDouble(sorteo.get(getUltimoSorteo()).getPremios().get(1));
			desglose = "\n\n- Dos Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))) {
			premioFloat = Double.parseDouble(sorteo.get(getUltimoSorteo()).getPremios().get(2));
			desglose = "\n\n- Tres Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))) {
			premioFloat = Double.parseDouble(sorteo.get(getUltimoSorteo()).getPremios().get(3));
			desglose = "\n\n- Cuatro Últimas cifras";
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))
				&& sorteo.get(getUltimoSorteo()).getN1().equals(Character.toString(c_arr[0]))) {
			premioFloat = Double.parseDouble(sorteo.get(getUltimoSorteo()).getPremios().get(4));
			desglose = "\n\n- Cinco cifras de la primera extracción";
			if (serieToCheck.equals("")) {
				desglose = desglose + "\n\n Introduce la serie para una comprobación completa";
			}
		}

		if (sorteo.get(getUltimoSorteo()).getN5().equals(Character.toString(c_arr[4]))
				&& sorteo.get(getUltimoSorteo()).getN4().equals(Character.toString(c_arr[3]))
				&& sorteo.get(getUltimoSorteo()).getN3().equals(Character.toString(c_arr[2]))
				&& sorteo.get(getUltimoSorteo()).getN2().equals(Character.toString(c_arr[1]))
				&& sorteo.get(getUltimoSorteo()).getN1().equals(Character.toString(c_arr[0]))
				&& serieToCheck.equals(sorteo.get(getUltimoSorteo()).getSerie())) {
			premioFloat = Double.parseDouble(sorteo.get(getUltimoSorteo()).getPremios().get(5));
			desglose = "\n\n- Cinco cifras y serie de la primera extracción";
		}
	}

	/* Calculo premios */

	/* Misc */

	private int getUltimoSorteo() {
		// Index of the draw to check within sorteo, read from the app's private preferences; 0,
		// the first entry, when none is stored.
		SharedPreferences settings = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		return settings.getInt("ultSorteoOnce", 0);
	}

	/* Thread autofocus */
	private Handler autoFocusHandler;
	private Camera mCamera;
	private CameraPreview mPreview;

	/**
	 * Posted by autoFocusCB; together they form a focus loop that runs only while previewing is
	 * true.
	 */
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};

	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			// The preview size is read for each frame so the ZBar image matches the buffer.
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			// Y800 tells ZBar the buffer is 8-bit greyscale. The camera's default NV21 frame
			// begins with a full-size luminance plane, which is what ZBar reads.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			// Returns the number of symbols found; 0 means nothing was decoded in this frame.
			int result = scanner.scanImage(barcode);

			if (result != 0) {
				// The preview is stopped and the callback cleared before the results are handled,
				// so no more frames arrive while dialogs or the network request are pending.
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				barcodeScanned = true;

				SymbolSet syms = scanner.getResults();
				// Each symbol is handled in turn: Code 128 goes to numberToParts, and any other
				// type shows the error dialog. Several symbols can therefore open several dialogs.
				for (Symbol sym : syms) {
					if (sym.getType() == Symbol.CODE128)
						numberToParts(sym.getData());
					else
						alertError();
				}
			}
		}
	};

	public boolean isOnline() {
		// A network that is still connecting counts as online; with no active network the check
		// falls back to the cache.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	public String formatNumberFloat(double num) {
		// Always prints at least two decimals and groups thousands with the default locale's
		// separators. For example, 35000 gives 35,000.00 and 1.5 gives 1.50 under an English
		// locale.
		DecimalFormat df = new DecimalFormat("###,###.00#");
		return df.format(num);
	}

	/* Thread autofocus */

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each focus attempt, successful or not, schedules the next one after 1000 ms.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};

	/* Misc */

	/* XML */

	private class XMLSorteoOnceAsync extends AsyncTask<String, Integer, String> {

		/**
		 * Runs off the main thread; params[0] is serverUrl as set by validateSorteo.
		 */
		protected String doInBackground(String... params) {
			return post(params[0]);
		}

		/**
		 * Runs on the main thread, so the parsing and the dialogs that follow also run there.
		 */
		protected void onPostExecute(String result) {
			// A null result means the request failed: nothing is cached, and the file cached by an
			// earlier check is read, as offline. A failed cache write is only logged, and parsing
			// still reads whatever file is at that path.
			if (result != null) {
				try {
					// MODE_PRIVATE replaces any earlier file of the same name in the app's files
					// directory, which is the path CargarXmlSorteos reads below.
					FileOutputStream fOut = openFileOutput(localUrl, Context.MODE_PRIVATE);
					OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
					try {
						myOutWriter.append(result);
					} finally {
						myOutWriter.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			CargarXmlSorteos("file://" + getFilesDir().getAbsoluteFile() + "/" + localUrl);
		}

		/**
		 * Sends a POST with no body, since the parameters are all in the URL's query string, and
		 * returns the response body as a string, or null when an I/O error is caught.
		 */
		public String post(String posturl) {

			String line = null;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(posturl);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				line = EntityUtils.toString(httpEntity);
			} catch (UnsupportedEncodingException e) {
				Log.e("TAG", "error", e);

			} catch (MalformedURLException e) {
				Log.e("TAG", "error", e);
			} catch (IOException e) {
				Log.e("TAG", "error", e);
			}

			return line;
		}

	}

	private void CargarXmlSorteos(String url) {
		// The parser receives a file URL that points at the cached file in the app's files
		// directory.
		XMLParserOnce saxparser = new XMLParserOnce(url);
		sorteo = saxparser.parse();
		// An empty list, or no file, is taken to mean the draw has not taken place yet.
		if (!sorteo.isEmpty()) {
			checkNumber();
		} else {
			// Its OK handler restarts scanning the same way as the other dialogs.
			new AlertDialog.Builder(this).setTitle("Datos no diponibles")
					.setMessage("El sorteo de este décimo todavia no se ha celebrado.")
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (barcodeScanned) {
								barcodeScanned = false;
								mCamera.setPreviewCallback(previewCb);
								mCamera.startPreview();
								previewing = true;
								mCamera.autoFocus(autoFocusCB);
							}
						}
					}).show();
		}
	}

	/* XML */

}
