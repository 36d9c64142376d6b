/*
 * Checks the lottery camera screen against the local results server and the data in
 * src/test/resources/servidor. A check starts from a scanned barcode or from a code passed
 * straight to numberToParts, goes through the draw lookup and the download of the prize file, and
 * ends with the dialog the user sees. Each test gets a fresh screen with the draw list in its
 * files, and the server is started if needed, which also brings it back after the test that stops
 * it.
 */
package com.pelvavan.pelvavan.loterianacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.zxing.BarcodeFormat;
import com.pelvavan.pelvavan.Launch;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * The same data the results server serves; it is also copied straight into the app's files.
     */
    private static final File DATOS = new File("src/test/resources/servidor");
    private CameraActivity activity;

    @Before
    public void arrancar() throws Exception {
        Launch.startResultsServer();
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Copied after setup, where the checks made by the tests read it.
        Launch.copyToFiles(activity, new File(DATOS, "ultimossorteos.xml"));
    }

    private String comprobar(String numero) throws Exception {
        // Builds a 16-character code with the same shape as the scanned barcodes and the number as
        // its last five characters; 12345 gives 0010400000012345.
        activity.numberToParts("00104000000" + numero);
        return Launch.dialog();
    }

    @Test
    public void decimoPremiadoDesdeLaCamara() throws Exception {
        Launch.surfaceUp(activity);
        // Drawn as CODE_128, decoded from a preview frame and checked online from end to end.
        Launch.showFrame(activity, Launch.picture("0010400000012346", BarcodeFormat.CODE_128));

        // 12346 collects four prizes: 100 + 1,200 + 6 + 100 = 1,406.00€.
        assertEquals("Enhorabuena!!!\nTu décimo del número 12346 ha sido premiado con 1,406.00€ en el sorteo del "
                + "Sábado 1 de febrero de 2014\n\n- centena del 1er premio (100.00€) \n- aprox. del 1er premio "
                + "(1,200.00€) \n- reintegro (6.00€) \n- Pedrea (100.00€) \n", Launch.dialog());
        // The prize file downloaded for the draw stays in the app's files.
        assertTrue(new File(activity.getFilesDir(), "premios2014010.xml").exists());
        // The analytics event with the label Scan OK appears in the GAv4 log.
        assertTrue(ShadowLog.getLogsForTag("GAv4").toString().contains("label=Scan OK"));
    }

    @Test
    public void categoriasDePremio() throws Exception {
        // 12345 is the first prize itself, and the dialog adds the note about the special prize.
        assertEquals("Enhorabuena!!!\nTu décimo del número 12345 ha sido premiado con 60,000.00€ en el sorteo del "
                + "Sábado 1 de febrero de 2014\n\nCompruebe si su décimo tiene premio especial:\nPremio especial a "
                + "la fracción 7, serie 3 de 1,000,000.00 de €\n\n- 1er premio (60,000.00€) \n", comprobar("12345"));
        // 54320 shares the hundred of the second prize and sits next to it: 60 + 600 = 660.00€.
        assertTrue(comprobar("54320").contains("con 660.00€ en el sorteo del Sábado 1 de febrero de 2014\n\n"
                + "- centena del 2º premio (60.00€) \n- aprox. del 2º premio (600.00€) \n"));
        // 99971 matches only the two last figures, 71.
        assertTrue(comprobar("99971").contains("con 12.00€ en el sorteo del Sábado 1 de febrero de 2014\n\n"
                + "- premio 2 cifras (12.00€) \n"));
        assertEquals("Lo sentimos!\nTu décimo del número 99990 no ha sido premiado en el sorteo del "
                + "Sábado 1 de febrero de 2014", comprobar("99990"));
    }

    @Test
    public void decimoDeLaDecadaDelUltimoSorteo() throws Exception {
        // With only draw 2024010 in the list, the same kind of code is checked against a draw of 3
        // de febrero de 2024, so the year is taken from the list.
        Files.write(new File(activity.getFilesDir(), "ultimossorteos.xml").toPath(),
                "<sorteos><sorteo><idsorteo>2024010</idsorteo></sorteo></sorteos>".getBytes("UTF-8"));
        assertTrue(comprobar("24681").startsWith("Enhorabuena!!!\nTu décimo del número 24681 ha sido premiado con "
                + "1,300.00€ en el sorteo del Sábado 3 de febrero de 2024"));
    }

    @Test
    public void ventanaDeSorteosAlCambiarDeAnyo() throws Exception {
        // idSorteo is private, so it is set by reflection before each validateSorteo call.
        Field idSorteo = CameraActivity.class.getDeclaredField("idSorteo");
        idSorteo.setAccessible(true);
        // Accepted ids run from 2013087 across the change of year to 2014010, both ends included.
        for (String id : Arrays.asList("2013087", "2014001", "2014010")) {
            idSorteo.set(activity, id);
            assertTrue(id, activity.validateSorteo());
        }
        // One step outside either end fails.
        for (String id : Arrays.asList("2013086", "2014011")) {
            idSorteo.set(activity, id);
            assertFalse(id, activity.validateSorteo());
        }
    }

    @Test
    public void dialogosDeError() throws Exception {
        Launch.surfaceUp(activity);
        // The same text drawn as a QR code ends in the invalid-code dialog.
        Launch.showFrame(activity, Launch.picture("0010400000012346", BarcodeFormat.QR_CODE));
        assertEquals("Código erroneo\nEl código escaneado no es válido.", Launch.dialog());

        // A well-formed code for a draw without data gives the no-data dialog.
        activity.numberToParts("0086300000012345");
        assertEquals("Datos no disponibles\nNo hay datos para el sorteo del décimo escaneado.", Launch.dialog());

        // Too short for the number, or a letter where the draw goes.
        activity.numberToParts("0010400000012");
        assertEquals("Código erroneo\nEl código escaneado no es válido.", Launch.dialog());
        activity.numberToParts("0A10400000012346");
        assertEquals("Código erroneo\nEl código escaneado no es válido.", Launch.dialog());
    }

    @Test
    public void sinRedNiFicheroGuardado() throws Exception {
        // With the server stopped and no prize file saved, the no-data dialog appears, and once it
        // is answered the preview runs again for the next scan.
        Launch.stopResultsServer();
        Launch.surfaceUp(activity);
        Launch.showFrame(activity, Launch.picture("0010400000012346", BarcodeFormat.CODE_128));

        assertEquals("Datos no disponibles\nNo hay datos para el sorteo del décimo escaneado.", Launch.dialog());
        assertTrue(shadowOf(Launch.camera(activity)).isPreviewing());
    }

    @Test
    public void sorteoParserRellenaYSeparaPorComas() throws Exception {
        // Written by hand to test the parsing alone.
        File xml = new File(activity.getFilesDir(), "premios.xml");
        Files.write(xml.toPath(), ("<sorteos><sorteo><idsorteo>2014045</idsorteo>"
                + "<fechaletra>S&amp;aacute;bado</fechaletra><primerosPr>1, 2,</primerosPr>"
                + "<primero>1234</primero><reintegro>7</reintegro><Pedreas>00100,00200</Pedreas>"
                + "<pedreas>00300</pedreas></sorteo></sorteos>").getBytes("UTF-8"));
        SorteoNacional sorteo = new XMLParserSorteo("file://" + xml.getAbsolutePath()).parse().get(0);

        // 2014045 is shown as draw 45 of year 14.
        assertEquals("45/14", sorteo.getIdDecimoFormat());
        // The parser yields the text &aacute; and the getter gives Sábado, so the entity is turned
        // into its letter after parsing.
        assertEquals("Sábado", sorteo.getFechaLetra());
        // Split on commas, with spaces kept and the trailing empty piece dropped.
        assertEquals(Arrays.asList("1", " 2"), sorteo.getPrimerosPr());
        // Padded to five digits: 1234 gives 01234.
        assertEquals(Arrays.asList("01234"), sorteo.getPrimero());
        // The last digit of the first prize, 4, comes before the reintegro 7.
        assertEquals(Arrays.asList("4", "7"), sorteo.getReintegrosConGordo());
        // Only the capitalised Pedreas element feeds getPedreas; 00300 from the lowercase one is
        // left out.
        assertEquals(Arrays.asList("00100", "00200"), sorteo.getPedreas());
    }

    @Test
    public void sorteoNacionalSeCargaEnSegundoPlano() throws Exception {
        // The two-argument constructor starts a background load that fills the field sorteo, and
        // Launch.sorteo waits for it.
        List<?> sorteo = Launch.sorteo(new SorteoNacional("2014010", "2014-02-01"));
        assertEquals(Arrays.asList("12345"), ((SorteoNacional) sorteo.get(0)).getPrimero());
    }
}
