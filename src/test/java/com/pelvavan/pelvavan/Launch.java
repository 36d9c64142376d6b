/*
 * Drives one app screen under Robolectric from the command line and provides the steps the screen
 * tests share: filling the app's files directory, cutting the network, raising the camera surface,
 * feeding a picture as a preview frame, answering the resulting dialog, waiting for background
 * loads and running the local results server. A camera screen needs surfaceUp before showFrame,
 * because the preview callback is registered on the camera when that surface is created.
 * startResultsServer and stopResultsServer share one server process.
 */
package com.pelvavan.pelvavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric, its host, doing the device's part. Surefire's default
 * includes leave it out; run it as
 * mvn -q test -Dtest=Launch -Dactivity=once.CameraOnceActivity [-Dfiles=DIR] [-Dframe=PICTURE.png] [-Doffline=true]
 * The tests use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The activity property is a class name relative to the app package, so
        // once.CameraOnceActivity gives com.pelvavan.pelvavan.once.CameraOnceActivity; asSubclass
        // fails at once if the name is not an Activity.
        Class<? extends Activity> type = Class.forName("com.pelvavan.pelvavan." + System.getProperty("activity"))
                .asSubclass(Activity.class);
        Context context = RuntimeEnvironment.getApplication();
        // Files are copied before the activity is built so that its first load already finds them,
        // as with earlier downloads on a device.
        if (System.getProperty("files") != null) {
            for (File f : new File(System.getProperty("files")).listFiles()) {
                copyToFiles(context, f);
            }
        }
        if (Boolean.getBoolean("offline")) {
            setOffline(context);
        }
        // setup runs the lifecycle through create, start and resume, so the screen's own loading
        // has begun when it returns.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // List screens print their rows and stop; every other screen is treated as a camera
        // screen.
        if (activity instanceof ListActivity) {
            System.out.println(listScreen((ListActivity) activity));
            return;
        }
        surfaceUp(activity);
        if (System.getProperty("frame") != null) {
            showFrame(activity, ImageIO.read(new File(System.getProperty("frame"))));
        }
        System.out.println(dialog());
    }

    public static void copyToFiles(Context context, File file) throws Exception {
        // Only the file name is kept, and an existing copy is replaced, so repeated runs start
        // from the given contents.
        Files.copy(file.toPath(), new File(context.getFilesDir(), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void setOffline(Context context) {
        // With no active network info, the app sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Brings the camera screen's preview surface up, as the device does once it is laid out. */
    public static void surfaceUp(Activity activity) {
        // Expects the CameraPreview to be the first child of the cameraPreview layout.
        FrameLayout preview = (FrameLayout) activity.findViewById(R.id.cameraPreview);
        CameraPreview cameraPreview = (CameraPreview) preview.getChildAt(0);
        SurfaceHolder holder = cameraPreview.getHolder();
        // Robolectric creates no real surface, so every registered callback, CameraPreview's own
        // among them, is called by hand with the fake holder.
        for (SurfaceHolder.Callback callback : shadowOf(cameraPreview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Shows the picture to the camera that the screen opened as one preview frame: its greyscale
     * luminance at the camera's preview size.
     */
    public static void showFrame(Activity activity, BufferedImage picture) throws Exception {
        Camera camera = camera(activity);
        // The size comes from the camera's parameters; for 640 by 480 the grey buffer has 307200
        // bytes, one per pixel, row by row.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage grey = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_GRAY);
        // drawImage scales the picture to the preview size and converts it to grey as it draws.
        grey.getGraphics().drawImage(picture, 0, 0, size.width, size.height, null);
        shadowOf(camera).invokePreviewCallback(((DataBufferByte) grey.getRaster().getDataBuffer()).getData());
    }

    /** The camera that the screen opened. */
    public static Camera camera(Activity activity) throws Exception {
        // getDeclaredField looks only at the concrete class, so the screen must declare a field
        // named mCamera itself, not inherit it.
        Field field = activity.getClass().getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }

    /**
     * Waits up to ten seconds for the background work to show a dialog, then closes it with its
     * button, as the user does, and gives its title and message.
     */
    public static String dialog() throws Exception {
        // 200 rounds of 50 ms make the ten seconds. Each round first idles the main looper so that
        // results posted from background threads run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // isShowing skips a dialog that an earlier call already closed, so a test can call
            // this once per check.
            if (dialog != null && dialog.isShowing()) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Idles again so that work posted by the button's handler, such as restarting the
                // preview, runs before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage();
            }
            Thread.sleep(50);
        }
        // A timeout returns this text rather than throwing, so an assertion shows it as the
        // mismatch.
        return "no dialog";
    }

    /** Waits up to ten seconds for a background load to fill the object's list sorteo. */
    public static List<?> sorteo(Object owner) throws Exception {
        // Like camera, this needs the field declared in the owner's own class.
        Field field = owner.getClass().getDeclaredField("sorteo");
        field.setAccessible(true);
        // Stops at the first non-null value, after at most 200 waits of 50 ms; if none comes, null
        // is returned.
        for (int i = 0; i < 200 && field.get(owner) == null; i++) {
            Thread.sleep(50);
        }
        return (List<?>) field.get(owner);
    }

    /** The date and the list's rows, each header row marked with "# ". */
    public static String listScreen(ListActivity activity) {
        StringBuilder screen = new StringBuilder(((TextView) activity.findViewById(R.id.fechaLetra)).getText());
        ListAdapter adapter = activity.getListAdapter();
        // A null adapter gives only the date line.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Rows of view type 1 are the headers, and every item prints through its toString.
            screen.append("\n").append(adapter.getItemViewType(i) == 1 ? "# " : "").append(adapter.getItem(i));
        }
        return screen.toString();
    }

    /** A picture of the code, at the camera's default preview size. */
    public static BufferedImage picture(String code, BarcodeFormat format) throws Exception {
        // Drawn at 640 by 480, so showFrame does no scaling when the preview has that size.
        BitMatrix matrix = new MultiFormatWriter().encode(code, format, 640, 480);
        BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Set modules become black (0) and the rest white, and the grey image stores each
                // pixel as one byte.
                picture.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        return picture;
    }

    /**
     * The process this class started; it stays null when another server was already answering.
     */
    private static Process server;

    /** Starts stubs/ResultsServer.java on the test data, unless a server already answers on port 80. */
    public static synchronized void startResultsServer() throws Exception {
        // A server that is already running, from an earlier test in the same JVM or started by
        // hand, is reused.
        if (answers()) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        // Runs the single-file Java program with the java binary of the running JDK and serves the
        // test data directory; its output goes to target/results-server.log.
        server = new ProcessBuilder(java, "stubs/ResultsServer.java", "src/test/resources/servidor")
                .redirectErrorStream(true).redirectOutput(new File("target/results-server.log")).start();
        // Kills the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 300 times at 100 ms, thirty seconds in all, and returns even if the port
        // never answers.
        for (int i = 0; i < 300 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    /** Stops the server that startResultsServer started, as when the network fails; the next start brings it back. */
    public static synchronized void stopResultsServer() throws Exception {
        // waitFor lets the process exit, so the port no longer answers when the test goes on and
        // the next startResultsServer starts a new server.
        server.destroy();
        server.waitFor();
    }

    private static boolean answers() {
        // A completed TCP connect means something is listening; the socket is closed at once.
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
