/*
 * Checks the prize list screen on data already in the app's files. With the draw list and that
 * draw's prize file copied in before the activity is built, the screen shows the date and each
 * non-empty category as a header row followed by its numbers, closes its progress dialog and shows
 * its ad.
 */
package com.pelvavan.pelvavan.loterianacional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.pelvavan.pelvavan.Launch;
import com.pelvavan.pelvavan.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListaPremiosActivityTest {

    @Test
    public void listaLosPremiosDelSorteoGuardado() throws Exception {
        File datos = new File("src/test/resources/servidor");
        // Copied before the build so the screen loads from its files without the results server,
        // which this test never starts.
        for (String nombre : new String[] { "ultimossorteos.xml", "premios2014010.xml" }) {
            Launch.copyToFiles(RuntimeEnvironment.getApplication(), new File(datos, nombre));
        }
        // The rows are read right after setup, so loading from the files is done by then; each
        // number is followed by four spaces, and the reintegros share one row.
        ListaPremiosActivity activity = Robolectric.buildActivity(ListaPremiosActivity.class).setup().get();

        // Categories with no numbers (third to fifth prizes, three and four last digits) get no header.
        assertEquals("Sábado 1 de febrero de 2014\n# Primer Premio\n12345    \n# Segundo Premio\n54321    \n"
                + "# Dos últimas cifras\n71    \n# Reintegro\n5    6    8    ", Launch.listScreen(activity));
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }
}
