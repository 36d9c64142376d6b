/*
 * Scans the CODE128 barcode on a lottery décimo through the camera and reports its prize. Each
 * preview frame goes to the ZBar scanner. On a hit, preview stops and numberToParts splits the
 * code into draw, year digit and ticket number. It then checks the draw against the recent window
 * read from ultimossorteos.xml. If the draw is in range, XMLSorteoUnicoAsync downloads and saves
 * that draw's prize XML, and checkNumber adds up every matching category into desglose and
 * premioFloat. Every dialog's button restarts preview only while barcodeScanned is set, so one
 * scan is handled at a time.
 */
package com.pelvavan.pelvavan.loterianacional;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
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

public class CameraActivity extends Activity
{
	/**
	 * Null when Camera.open failed or after releaseCamera; onResume rebuilds the camera and
	 * preview only in that case.
	 */
	private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;
    
    /**
     * Draw list from ultimossorteos.xml, replaced on every load; the code treats element 0 as the
     * newest draw.
     */
    private List<SorteosNacional> sorteos;
    /**
     * Prize data for the scanned draw; only element 0 is read.
     */
    private List<SorteoNacional> sorteo;
    
    /**
     * Five-digit zero-padded ticket number, e.g. "00345", compared as text for exact prizes and as
     * a number for endings.
     */
    private String numToCheck;
    /**
     * Prize breakdown text, reset by checkNumber and appended to by each calcula method.
     */
    private String desglose;
    /**
     * Running prize total summed from the amount strings; reset by checkNumber.
     */
    private float premioFloat;
    private String precioConEuro;
    private boolean gordo;
    private String idSorteoDec;
    /**
     * Single year digit taken from the barcode; numberToParts expands it to a full year.
     */
    private String anyoSorteoDec;
    private String numCheckedDec;
    /**
     * Seven-digit draw id, four-digit year plus three-digit draw, e.g. "2024010"; built in
     * numberToParts and needed by validateSorteo.
     */
    private String idSorteo;

    static {
        // Runs once when the class is first loaded, before any ImageScanner is built.
        System.loadLibrary("iconv");
    }
    
    ImageScanner scanner;
    
    /**
     * True from a successful decode until a dialog button restarts preview; a second tap on an old
     * dialog then does nothing.
     */
    private boolean barcodeScanned = false;
    /**
     * Cleared before preview stops, so a pending doAutoFocus does not call autoFocus on a stopped
     * or released camera.
     */
    private boolean previewing = true;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        autoFocusHandler = new Handler();
        // If the camera cannot be opened this is null and is passed as is to CameraPreview.
        mCamera = getCameraInstance();

        /* Instance barcode scanner */
        scanner = new ImageScanner();
        // Symbol type 0 applies the density to all symbologies; 3 scans every third line in each
        // direction, trading accuracy for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
        preview.addView(mPreview);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause, so another app can open it, and the stale preview
        // view is removed.
        releaseCamera();
        
        FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
		preview.removeView(mPreview);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        try {
            // On first start onCreate has already opened the camera, so this only rebuilds after
            // onPause released it. Any exception is swallowed, leaving the screen without a
            // preview.
            if (mCamera == null)
            {
            	autoFocusHandler = new Handler();
                mCamera = getCameraInstance();
                previewing = true;
                
                scanner = new ImageScanner();
                scanner.setConfig(0, Config.X_DENSITY, 3);
                scanner.setConfig(0, Config.Y_DENSITY, 3);
                
                mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
                FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
                preview.addView(mPreview);
            }
        }
		catch(Exception e) {}
        
        //Analytics
    	MainApplication analytics = (MainApplication)getApplication();
    	analytics.createTracker(1, "Escaner LN", "", "", "");
    	analytics.createTracker(0, "Escaner LN", "", "", "");
    }
    
    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            // Camera.open takes the first back-facing camera; a failure or busy camera yields
            // null.
            c = Camera.open();
        } catch (Exception e){}
        
        return c;
    }

    private void releaseCamera() {
        if (mCamera != null){
        	previewing = false;
            // Preview is stopped before the callback is cleared and the camera released, so no
            // frame callback runs on a released camera.
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }
    
    public void alertError()
    {
    	new AlertDialog.Builder(this)
		.setTitle("Código erroneo")
		.setMessage("El código escaneado no es válido.")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
    			// Restarts preview, frame callback and the autofocus loop in the same way as the
    			// other result dialogs.
    			if (barcodeScanned) {
                    barcodeScanned = false;
                    mCamera.setPreviewCallback(previewCb);
                    mCamera.startPreview();
                    previewing = true;
                    mCamera.autoFocus(autoFocusCB);
                }
		    }
		 }).show();
    	
    	//Analytics
    	MainApplication analytics = (MainApplication)getApplication();
    	analytics.createTracker(1, "Escaner LN", "Lotería Nacional", "Escaner", "Scan error código");
    	analytics.createTracker(0, "Escaner LN", "Lotería Nacional", "Escaner", "Scan error código");
    }
    
    /**
     * There is no data for the scanned décimo's draw. The button resumes scanning.
     */
    public void alertSinDatos()
    {
    	new AlertDialog.Builder(this)
		.setTitle("Datos no disponibles")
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
    }
    
    private Runnable doAutoFocus = new Runnable() {
    	// Posted by autoFocusCB one second after each focus pass.
    	public void run() {
    		if (previewing)
    			mCamera.autoFocus(autoFocusCB);
    	}
    };
    
    PreviewCallback previewCb = new PreviewCallback() {
    	public void onPreviewFrame(byte[] data, Camera camera) {
    		Camera.Parameters parameters = camera.getParameters();
    		Size size = parameters.getPreviewSize();

    		// Y800 is 8-bit greyscale, so ZBar reads the luminance plane at the start of the
    		// preview buffer.
    		Image barcode = new Image(size.width, size.height, "Y800");
    		barcode.setData(data);

    		// scanImage returns the number of symbols found; 0 means try the next frame.
    		int result = scanner.scanImage(barcode);
            
            if (result != 0) {
            	// Preview is halted and the callback detached before handling the result, so no
            	// further frames are decoded while dialogs are open.
            	previewing = false;
    			mCamera.setPreviewCallback(null);
    			mCamera.stopPreview();
                
                barcodeScanned = true;
                
                SymbolSet syms = scanner.getResults();
                
                for (Symbol sym : syms)
                {
                	// Each symbol is handled separately: a CODE128 code starts the check and any
                	// other type shows the error dialog.
                	if (sym.getType() == Symbol.CODE128)
                		numberToParts(sym.getData());
                	else
                		alertError();
                }
            }
        }
    };

    // Mimic continuous auto-focusing
    AutoFocusCallback autoFocusCB = new AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
        	// Every focus result, success or not, schedules the next attempt, which doAutoFocus
        	// skips once previewing is false.
        	autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };
   
    /**
     * Splits a CODE128 ticket code by fixed positions: characters 1-3 are the draw number,
     * character 4 is the last digit of the year, and characters 11-15 are the ticket number. A code
     * shorter than 16 characters, or with other than digits there, is not valid. The year is the
     * one with that last digit that is the newest draw's year in ultimossorteos.xml or up to nine
     * years before it. Example: year digit "4" and draw "010" build idSorteo "2014010" when the
     * newest draw is "2014010", and "2024010" when it is "2024010".
     */
    public void numberToParts(String stringDetected)
    {
    	// (?s) lets the free positions hold any character. This demands one leading character,
    	// four digits (draw and year digit), six free characters and five digits (ticket).
    	if (!stringDetected.matches("(?s).\\d{4}.{6}\\d{5}.*")) { alertError(); return; }
    	idSorteoDec = stringDetected.substring(1, 4);
		anyoSorteoDec = stringDetected.substring(4, 5);
		numCheckedDec = stringDetected.substring(11,16);
	    
	    // The file is read from app storage, so it must have been saved earlier; sorteos must be
	    // non-empty for the next line.
	    CargarXmlSorteos("file://" + this.getFilesDir().getAbsoluteFile() + "/ultimossorteos.xml");
	    int anyoUltimo = Integer.parseInt(sorteos.get(0).getIdSorteo().substring(0, 4));
	    // Takes the newest year minus the distance back to the scanned digit. With newest year
	    // 2024 and digit 5, (2024 - 5) % 10 = 9, giving 2015.
	    idSorteo = (anyoUltimo - (anyoUltimo - Integer.parseInt(anyoSorteoDec)) % 10) + idSorteoDec;
	    
	    if (validateSorteo())
	    {
	    	XMLSorteoUnicoAsync sorteoXML = new XMLSorteoUnicoAsync();
	    	// The first argument is the address fetched, the second the local file name it is
	    	// saved under.
	    	sorteoXML.execute(
	    		"http://www.results.example/resultados/js/premios" + idSorteo + ".xml", "premios" + idSorteo + ".xml");
	    }
	    else
	    {
	    	alertSinDatos();
	    	
	    	//Analytics
	    	MainApplication analytics = (MainApplication)getApplication();
	    	analytics.createTracker(1, "Escaner LN", "Lotería Nacional", "Escaner", "Scan error antiguo");
	    	analytics.createTracker(0, "Escaner LN", "Lotería Nacional", "Escaner", "Scan error antiguo");
	    }
    }
    
    public boolean validateSorteo()
    {
    	boolean value = false;
	    
	    CargarXmlSorteos("file://" + this.getFilesDir().getAbsoluteFile() + "/ultimossorteos.xml");
		String lastSorteo = sorteos.get(0).getIdSorteo();
		int anyoS = Integer.parseInt(lastSorteo.substring(0,4));
		int idS = Integer.parseInt(lastSorteo.substring(4,7));
		// The year and the zero-padded draw are joined as text before parsing, e.g. 2024 and 10
		// become 2024010.
		int idSorteoActual = Integer.parseInt(anyoS + String.format("%03d", idS));
		
		idS = idS - 26;
		if (idS <= 0)
		{
			idS = idS + 103;
			anyoS = anyoS - 1;
		}
		int idEscaneado = Integer.parseInt(idSorteo);
		int idSorteoInicial = Integer.parseInt(anyoS + String.format("%03d", idS));
	    if (idEscaneado >= idSorteoInicial && idEscaneado <= idSorteoActual)
	    	value = true;
	    
	    return value;
    }
    
    public void checkNumber()
    {
    	// Resets the totals because the calcula methods only append and add.
    	desglose = "";
    	premioFloat = 0;
    	if (numCheckedDec.equals("")) { numToCheck = "00000"; }
    	else { numToCheck = String.format("%05d", Integer.parseInt(numCheckedDec.trim())); }

    	// Each category adds its own lines and amounts, so one ticket can collect several prizes
    	// that are summed into premioFloat.
    	calculaPremiosNumeros(sorteo.get(0).getPrimero(), sorteo.get(0).getPrimerosPr(), 1);
    	calculaPremiosNumeros(sorteo.get(0).getSegundo(), sorteo.get(0).getSegundosPr(), 2);
    	calculaPremiosNumeros(sorteo.get(0).getTercero(), sorteo.get(0).getTercerosPr(), 3);
    	calculaPremiosNumeros(sorteo.get(0).getCuarto(), sorteo.get(0).getCuartosPr(), 4);
    	calculaPremiosNumeros(sorteo.get(0).getQuinto(), sorteo.get(0).getQuintosPr(), 5);
    	calculaTerminaciones(sorteo.get(0).getReintegros(), sorteo.get(0).getReintegrosPr(), 1);
    	calculaTerminaciones(sorteo.get(0).getTerminaciones2(), sorteo.get(0).getTerminaciones2Pr(), 2);
    	calculaTerminaciones(sorteo.get(0).getTerminaciones3(), sorteo.get(0).getTerminaciones3Pr(), 3);
    	calculaTerminaciones(sorteo.get(0).getTerminaciones4(), sorteo.get(0).getTerminaciones4Pr(), 4);
    	calculaPedrea(sorteo.get(0).getPedreas(), sorteo.get(0).getPedreaPr());
    	
    	String premioFloatFormat = formatNumberFloat(premioFloat);
		
		String textoTitle = "";
		String textoMessage = "";
		// Any positive total, including a lone reintegro, counts as a win.
		if (premioFloat > 0)
		{
			textoTitle = "Enhorabuena!!!";
			textoMessage = "Tu décimo del número " + numToCheck + " ha sido premiado con " + premioFloatFormat + "€ en el sorteo del "
					+ sorteo.get(0).getFechaLetra() + "\n\n" + desglose;
		}
		else
		{
			textoTitle = "Lo sentimos!";
			textoMessage = "Tu décimo del número " + numToCheck + " no ha sido premiado en el sorteo del "
					+ sorteo.get(0).getFechaLetra();
		}
		
		new AlertDialog.Builder(this)
		.setTitle(textoTitle)
		.setMessage(textoMessage)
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
		
		//Analytics
    	MainApplication analytics = (MainApplication)getApplication();
    	analytics.createTracker(1, "Escaner LN", "Lotería Nacional", "Escaner", "Scan OK");
    	analytics.createTracker(0, "Escaner LN", "Lotería Nacional", "Escaner", "Scan OK");
    }
    
    /**
     * arrNums holds the winning numbers for this prize; arrCant holds amounts by index: 0 exact,
     * 1-4 last one to four digits, 5 same hundred, 6 one above or below. An amount of "0" turns
     * its check off. The ending, hundred and neighbour checks run only when the number is not an
     * exact match. Example: ticket 12345 against 12346 matches the hundred (123 == 123) and the
     * neighbour (12346 - 1), but no endings.
     */
    public void calculaPremiosNumeros(ArrayList<String> arrNums, ArrayList<String> arrCant, int intPremio)
    {
    	String tipoPremio = "";
    	switch (intPremio) {
		case 1:
			tipoPremio = "1er premio";
			break;
		case 2:
			tipoPremio = "2º premio";
			break;
		case 3:
			tipoPremio = "3º premio";
			break;
		case 4:
			tipoPremio = "4º premio";
			break;
		case 5:
			tipoPremio = "5º premio";
			break;
		}
    	
    	for (String s : arrNums)
    	{
    		if (numToCheck.equals(s))
    		{
    			// For the first prize, adds a note about the special prize with its fraction,
    			// series and amount to the breakdown; draw 2013102 gets no note.
    			if (intPremio == 1 && !sorteo.get(0).getIdSorteo().equals("2013102"))
    			{
    				gordo = true;
    				desglose += "Compruebe si su décimo tiene premio especial:\nPremio especial a la fracción " +
    						sorteo.get(0).getFraccion() + ", serie " + sorteo.get(0).getSerie() + " de " +
    						formatNumberString(sorteo.get(0).getPrimeroEsp()) + " de €\n\n";
    			}
    			else { gordo = false; }
    			
    			desglose += "- " + tipoPremio + " (" + formatNumberString(arrCant.get(0)) + "€) \n";
    			premioFloat += Float.parseFloat(arrCant.get(0));
    		}
    		else
    		{
    			// Five-digit values are exact in float, so these remainders compare the trailing
    			// digits exactly.
    			if (!arrCant.get(1).equals("0") && Float.parseFloat(numToCheck) % 10 == Float.parseFloat(s) % 10)
    			{
    				desglose += "- última cifra del " + tipoPremio + " (" + formatNumberString(arrCant.get(1)) + "€) \n";
    				premioFloat += Float.parseFloat(arrCant.get(1));
    			}
    			if (!arrCant.get(2).equals("0") && Float.parseFloat(numToCheck) % 100 == Float.parseFloat(s) % 100)
    			{
    				desglose += "- dos últimas cifras del " + tipoPremio + " (" + formatNumberString(arrCant.get(2)) + "€) \n";
    				premioFloat += Float.parseFloat(arrCant.get(2));
    			}
    			if (!arrCant.get(3).equals("0") && Float.parseFloat(numToCheck) % 1000 == Float.parseFloat(s) % 1000)
    			{
    				desglose += "- tres últimas cifras del " + tipoPremio + " (" + formatNumberString(arrCant.get(3)) + "€) \n";
    				premioFloat += Float.parseFloat(arrCant.get(3));
    			}
    			if (!arrCant.get(4).equals("0") && Float.parseFloat(numToCheck) % 10000 == Float.parseFloat(s) % 10000)
    			{
    				desglose += "- cuatro últimas cifras del " + tipoPremio + " (" + formatNumberString(arrCant.get(4)) + "€) \n";
    				premioFloat += Float.parseFloat(arrCant.get(4));
    			}
    			// Integer division drops the last two digits: 12345 / 100 = 123, so 12300 to 12399
    			// all match.
    			if (!arrCant.get(5).equals("0") && Integer.parseInt(numToCheck) / 100 == Integer.parseInt(s) / 100)
    			{
    				desglose += "- centena del " + tipoPremio + " (" + formatNumberString(arrCant.get(5)) + "€) \n";
    				premioFloat += Float.parseFloat(arrCant.get(5));
    			}
    			if (!arrCant.get(6).equals("0") && (Float.parseFloat(numToCheck) == Float.parseFloat(s) - 1
    				|| Float.parseFloat(numToCheck) == Float.parseFloat(s) + 1))
    			{
    				desglose += "- aprox. del " + tipoPremio + " (" + formatNumberString(arrCant.get(6)) + "€) \n";
    				premioFloat += Float.parseFloat(arrCant.get(6));
    			}
    		}
    	}
    }
    
    /**
     * Pays when the ticket ends in any listed value. The number of trailing digits compared is
     * given by cifras, which also picks the label. Only arrCant element 0 is used.
     */
    public void calculaTerminaciones(ArrayList<String> arrNums, ArrayList<String> arrCant, int cifras)
    {
    	String cifraNumero = "";
    	switch (cifras) {
		case 1:
			cifraNumero = "reintegro";
			break;
		case 2:
			cifraNumero = "premio 2 cifras";
			break;
		case 3:
			cifraNumero = "premio 3 cifras";
			break;
		case 4:
			cifraNumero = "premio 4 cifras";
			break;
		}
		
    	// Becomes 10 to the power cifras: 1 gives 10 (reintegro, last digit), 3 gives 1000, so
    	// ticket 12345 matches listed "345".
    	int modulo = 1;
    	
    	for (int j = 1; j <= cifras; j++)
    	{ modulo *= 10; }
    	
    	for (String s : arrNums)
    	{
			if (!arrCant.get(0).equals("0") && Float.parseFloat(numToCheck) % modulo == Float.parseFloat(s) % modulo)
			{
				desglose += "- " + cifraNumero + " (" + formatNumberString(arrCant.get(0)) + "€) \n";
				premioFloat += Float.parseFloat(arrCant.get(0));
			}
    	}
    }
    
    /**
     * Pedrea pays only on an exact number match, once for each listed copy of that number.
     */
    public void calculaPedrea(ArrayList<String> arrNums, ArrayList<String> arrCant)
    {
    	for (String s : arrNums)
    	{
    		if (!arrCant.get(0).equals("0") && numToCheck.equals(s))
    		{
    			desglose += "- Pedrea (" + formatNumberString(arrCant.get(0)) + "€) \n";
    			premioFloat += Float.parseFloat(arrCant.get(0));
    		}
    	}
    }
    
    public String formatNumberString(String num)
    {
    	float numF = Float.parseFloat(num);
		// Groups thousands and shows two to three decimals, with separators taken from the default
		// locale: 1500 becomes 1,500.00 in an English locale and 1.500,00 in a Spanish one.
		DecimalFormat df = new DecimalFormat("###,###.00#");
		return df.format(numF);
    }
    
    public String formatNumberFloat(float num)
    {
		DecimalFormat df = new DecimalFormat("###,###.00#");
		return df.format(num);
    }
    
    private void CargarXmlSorteos(String url) 
	{
		XMLParserSax saxparser = new XMLParserSax(url);
		// Replaces sorteos whole; nothing is merged with the previous load.
		sorteos = saxparser.parse();		
	}
    
    private void CargarXmlSorteoUnico(String url) 
	{
		XMLParserSorteo saxparser = new XMLParserSorteo(url);
		// Reads the saved prize file, so it must run after onPostExecute has written it.
		sorteo = saxparser.parse();
	}
    
    private class XMLSorteoUnicoAsync extends AsyncTask<String, Integer, String> {
		String nombreArchivo;
		
		@Override
		protected String doInBackground(String... params) {
			String txt = post(params[0]);
			nombreArchivo = params[1];
			return txt;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. A null result means the request threw, and any earlier saved
			// file is then left as is. MODE_PRIVATE replaces any earlier content of the file.
			if (result != null)
			{
				try
				{
		    		FileOutputStream fOut = openFileOutput(nombreArchivo, MODE_PRIVATE);
		    		OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
		    		try { myOutWriter.append(result); }
		    		finally { myOutWriter.close(); }
		    	}
		    	catch (FileNotFoundException e)
		    	{
		    		e.printStackTrace();
		    	}
		    	catch (IOException e)
		    	{
		    		e.printStackTrace();
		    	} 
			}
			// With the request failed and no file kept from an earlier check, there is nothing to
			// check the décimo against.
			if (!getFileStreamPath(nombreArchivo).exists())
			{
				alertSinDatos();
				return;
			}
			CargarXmlSorteoUnico("file://" + getFilesDir().getAbsoluteFile() + "/" + nombreArchivo);
	    	checkNumber();
		}

		/**
		 * Sends an HTTP POST and returns the response body whatever its status code; returns null
		 * when an exception is caught.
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
   
}
