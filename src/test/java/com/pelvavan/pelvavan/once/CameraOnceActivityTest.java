/*
 * Checks the results camera screen. One scan runs against the local results server; the other
 * checks pass codes to numberToParts offline against a draw written into the cached file for
 * 05/03/2014. Together they cover the prize rules of games 01, 05, 07 and 09, and game 09 takes
 * its amounts from the file. Each code is eight zeros, a two-digit game, the date as 050314, the
 * five-digit number and the three-digit series.
 */
package com.pelvavan.pelvavan.once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.zxing.BarcodeFormat;
import com.pelvavan.pelvavan.Launch;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraOnceActivityTest {
    /**
     * The cached file name carries the draw date in ISO form, while the codes carry it as 050314.
     */
    private static final String CACHE = "cupon_fecha_2014-03-05.xml";
    private CameraOnceActivity activity;

    @Before
    public void arrancar() throws Exception {
        Launch.startResultsServer();
        activity = Robolectric.buildActivity(CameraOnceActivity.class).setup().get();
    }

    /** A draw with its number and series, n1 to n5 its digits, then the additional draws or amounts. */
    private static String sorteo(String numero, String serie, String resto) {
        // 12345 with series 012 gives n1 = 1 through n5 = 5.
        StringBuilder xml = new StringBuilder("<sorteos><sorteo><numero>" + numero + "</numero><serie>" + serie + "</serie>");
        for (int i = 0; i < 5; i++) {
            xml.append("<n" + (i + 1) + ">" + numero.charAt(i) + "</n" + (i + 1) + ">");
        }
        return xml + resto + "</sorteo></sorteos>";
    }

    /** Checks a cupón of the game offline against the draw cached for 05/03/2014. */
    private String comprobar(String juego, String numeroYSerie, String xml) throws Exception {
        // Offline, so the screen reads only the cached file written next.
        Launch.setOffline(activity);
        Files.write(new File(activity.getFilesDir(), CACHE).toPath(), xml.getBytes("UTF-8"));
        // 8 + 2 + 6 + 8 = 24 characters, like the scanned codes.
        activity.numberToParts("00000000" + juego + "050314" + numeroYSerie);
        return Launch.dialog();
    }

    @Test
    public void cuponPremiadoDesdeLaCamara() throws Exception {
        Launch.surfaceUp(activity);
        // Online: the draw for 12345 with series 012 comes from the server, is cached under CACHE
        // and pays the top prize with its yearly extra.
        Launch.showFrame(activity, Launch.picture("000000000105031412345012", BarcodeFormat.CODE_128));

        assertEquals("¡Enhorabuena!\nTu cupón del número 12345 ha sido premiado con 35,000.00€ + 36.000,00€ al año "
                + "durante 25 años si tienes La Paga\n\n - Cinco cifras y serie", Launch.dialog());
        assertTrue(new File(activity.getFilesDir(), CACHE).exists());
    }

    @Test
    public void diario() throws Exception {
        String xml = sorteo("12345", "012", "");
        // Series 999 misses, so only the five figures pay.
        assertTrue(comprobar("01", "12345999", xml).endsWith("35,000.00€\n\n- Cinco cifras"));
        // 92345 shares the last four figures.
        assertTrue(comprobar("01", "92345012", xml).endsWith("200.00€\n\n- Cuatro Últimas cifras"));
        // A leading zero: 00045 still has five digits to compare.
        assertTrue(comprobar("01", "00045012", xml).endsWith("6.00€\n\n- Dos Últimas cifras"));
        // 10000 shares only the first figure, 1, which pays the refund.
        assertTrue(comprobar("01", "10000012", xml).endsWith("1.50€\n\n- Reintegro + 0,50€ si jugaste la paga"));
        // The first digit pays the refund too, but the number before the winning one stands over it.
        assertTrue(comprobar("01", "12344012", xml).endsWith("500.00€\n\n- Anterior al de cinco cifras"));
        assertTrue(comprobar("01", "12346012", xml).endsWith("500.00€\n\n- Posterior al de cinco cifras"));
        // 67890 shares neither the first nor the last figure.
        assertEquals("Lo sentimos\nTu cupón del número 67890 no ha sido premiado", comprobar("01", "67890012", xml));
    }

    @Test
    public void diarioAnteriorYPosteriorDanLaVuelta() throws Exception {
        // Neighbours wrap around: 99999 comes before 00000, and 00000 comes after 99999.
        assertTrue(comprobar("01", "99999012", sorteo("00000", "012", "")).endsWith("Anterior al de cinco cifras"));
        assertTrue(comprobar("01", "00000012", sorteo("99999", "012", "")).endsWith("Posterior al de cinco cifras"));
    }

    /**
     * Two additional numbers and two series, in that order.
     */
    private static final String ADICIONALES = "<premiosSecundarios>11111</premiosSecundarios>"
            + "<premiosSecundarios>22222</premiosSecundarios><seriesSecundarias>001</seriesSecundarias>"
            + "<seriesSecundarias>002</seriesSecundarias>";

    @Test
    public void cuponazo() throws Exception {
        String xml = sorteo("54321", "034", ADICIONALES);
        // Game 05: the main draw with its series, then without it.
        assertTrue(comprobar("05", "54321034", xml).endsWith("9,000,000.00€\n\n- Cinco cifras y serie de la primera extracción"));
        assertTrue(comprobar("05", "54321999", xml).endsWith("30,000.00€\n\n- Cinco cifras de la primera extracción"));
        // 94321 shares the last four figures of 54321.
        assertTrue(comprobar("05", "94321034", xml).endsWith("500.00€\n\n- Cuatro Últimas cifras"));
        // 22222 with series 002 takes the additional draws' prize with series, and with series 999
        // only the five-figure one.
        assertTrue(comprobar("05", "22222002", xml).endsWith("100,000.00€\n\n- Cinco cifras y serie de la extracciónes adicionales"));
        assertTrue(comprobar("05", "22222999", xml).endsWith("600.00€\n\n- Cinco cifras de la extracciónes adicionales"));
    }

    @Test
    public void sueldazo() throws Exception {
        String xml = sorteo("54321", "034", ADICIONALES);
        assertTrue(comprobar("07", "54321034", xml).endsWith("300,000.00€ + 60.000,00€ al año durante 20 años\n\n"
                + "- Cinco cifras y serie de la primera extracción"));
        // 00001 shares only the last figure, 1, with 54321, and game 07 pays the refund on it,
        // unlike game 01, which pays it on the first figure.
        assertTrue(comprobar("07", "00001999", xml).endsWith("2.00€\n\n- Reintegro"));
        assertTrue(comprobar("07", "22222002", xml).endsWith("24,000.00€ al año durante 10 años\n\n"
                + "- Cinco cifras y serie de la extracciónes adicionales"));
        assertTrue(comprobar("07", "22222999", xml).endsWith("400.00€\n\n- Cinco cifras de la extracciónes adicionales"));
    }

    @Test
    public void extraConImportesDelFichero() throws Exception {
        String premios = "";
        // Game 09 takes its amounts from the premios elements in order, from the refund, 5, up to
        // the top prize, 1,000,000.
        for (String importe : new String[] { "5", "10", "100", "1000", "25000", "1000000" }) {
            premios += "<premios>" + importe + "</premios>";
        }
        String xml = sorteo("12345", "012", premios);
        // 99995 shares only the last figure, 5, so the first amount pays.
        assertTrue(comprobar("09", "99995012", xml).endsWith("5.00€\n\n- Reintegro"));
        assertTrue(comprobar("09", "12345012", xml).endsWith("1,000,000.00€\n\n- Cinco cifras y serie de la primera extracción"));
    }

    @Test
    public void dialogosDeError() throws Exception {
        // An empty draw list reads as a draw not yet held.
        assertEquals("Datos no diponibles\nEl sorteo de este décimo todavia no se ha celebrado.",
                comprobar("01", "12345012", "<sorteos></sorteos>"));

        Launch.surfaceUp(activity);
        Launch.showFrame(activity, Launch.picture("000000000105031412345012", BarcodeFormat.QR_CODE));
        assertEquals("Código erroneo\nEl código escaneado no es válido.", Launch.dialog());
        // Sixteen characters, with no number and series, are refused.
        activity.numberToParts("0000000001050314");
        assertEquals("Código erroneo\nEl código escaneado no es válido.", Launch.dialog());

        // 03 is no game.
        assertEquals("Datos no disponibles\nNo hay datos para el sorteo del décimo escaneado.",
                comprobar("03", "12345012", sorteo("12345", "012", "")));
    }

    @Test
    public void sinRedNiCacheVuelveAEscanear() throws Exception {
        // With the server down and no cached file, the same not-yet-held dialog appears as for an
        // empty list, and after it the preview runs again.
        Launch.stopResultsServer();
        Launch.surfaceUp(activity);
        Launch.showFrame(activity, Launch.picture("000000000105031412345012", BarcodeFormat.CODE_128));

        assertEquals("Datos no diponibles\nEl sorteo de este décimo todavia no se ha celebrado.", Launch.dialog());
        assertTrue(shadowOf(Launch.camera(activity)).isPreviewing());
    }

    @Test
    public void onceSorteosSeCargaEnSegundoPlano() throws Exception {
        // The two-argument constructor loads the field sorteo in the background, and the server's
        // data holds one draw.
        List<?> sorteo = Launch.sorteo(new OnceSorteos("2014010", "2014-02-01"));
        assertEquals(1, sorteo.size());
        assertTrue(sorteo.get(0) instanceof OnceSorteos);
    }
}
