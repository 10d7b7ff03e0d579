/*
 * Handles JSON HTTP requests by the action query value: fingerprint capture (after a license
 * check), reading and changing the scanner index, and ping, which registers a client license. The
 * finger actions go to the Finger singleton, and ping goes to LicenseState. It also holds static
 * helpers that turn images and byte arrays into Base64 text for JSON responses. It also holds the
 * one-thread scheduler that Finger uses for its 10-second back-off.
 */
package calvotia.bluestepwebhelper.httphandler;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import calvotia.bluestepwebhelper.httphandler.finger.Finger;
import calvotia.util.Base64;
import calvotia.util.LibraryManager;
import calvotia.util.Nulls;

import org.json.JSONException;
import org.json.JSONObject;

public class Bio extends BaseJSONObjectHttpHandler {

    private static final Logger logger = Logger.getLogger(Bio.class.getName());

    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    static {
        // Runs once when the class loads, so native library paths are set before any biometric
        // class is used through this handler.
        LibraryManager.initPaths(Bio.class);

        logger.log(Level.INFO, () -> "jna.library.path=" + System.getProperty("jna.library.path"));
        logger.log(Level.INFO, () -> "java.library.path=" + System.getProperty("java.library.path"));
    }

    @Override
    public void handleJSON(HttpExchange exchange, JSONObject jsonObject) throws IOException, JSONException {
        // A missing action becomes the empty string. That, like any unknown action, matches no
        // case and leaves the response object untouched.
        final String action = Nulls.get(getFirst("action"), "", String::toUpperCase);

        switch (action) {

            case "CAPTURE-FINGER":
                // When a license check fails, initFinger has already put the error text under
                // status, and the capture is skipped.
                if (initFinger(jsonObject)) {
                    // imageType defaults to PNG and is passed through to ImageIO as a format name.
                    // internalTest defaults to false, which means a real device capture.
                    Finger.get().capture(
                            exchange,
                            jsonObject,
                            Nulls.get(getFirst("imageType"), "PNG", Function.identity()),
                            Nulls.get(getFirst("internalTest"), false, Boolean::parseBoolean)
                    );
                }
                break;

            case "DEVICEINDEX-FINGER":
                // The reply reports the index in effect before the change. A missing deviceIndex
                // resets it to 0, and non-numeric text makes Integer.parseInt throw.
                jsonObject.put("currentIndex", Finger.get().getDeviceIndex());
                Finger.get().setDeviceIndex(Nulls.get(getFirst("deviceIndex"), 0, Integer::parseInt));
                break;

            case "PING":
                // A null or empty license is ignored inside LicenseState.add, so a bare ping only
                // answers.
                LicenseState.add(getFirst("license"));
                jsonObject.put("response", "ping");
                break;
        }

    }

    private static boolean initFinger(JSONObject jsonObject) throws JSONException {
        // Calling get() forces the Finger singleton to be built. Its constructor registers the
        // finger component set and starts the capture thread, so checkLicenses has that set to
        // check even on the first request.
        Finger.get();

        String error = LicenseState.checkLicenses();
        if (!error.isEmpty()) {
            jsonObject.put("status", error);
            return false;
        }
        return true;
    }

    /**
     * A null value is stored as JSONObject.NULL, so the key is still present in the reply. Other
     * values are converted to a string first.
     */
    public static <T> void jsonNullablePut(JSONObject jsonObject, String key, T value, Function<T, String> valueFunction) throws JSONException {
        if (value != null) {
            jsonObject.put(key, valueFunction.apply(value));
        } else {
            jsonObject.put(key, JSONObject.NULL);
        }
    }

    /**
     * The image is redrawn as RGB, encoded in the given format and then Base64-encoded. The
     * checked IOException is wrapped so that this can be called from lambdas such as the one in
     * FingerCaptureData.
     */
    public static String imageToString(Image image, String imageTypeExt) {
        try {
            return bytesToString(
                    toByteImage(
                            toBufferedImage(image),
                            imageTypeExt
                    )
            );
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }

    private static BufferedImage toBufferedImage(Image src) {
        int w = src.getWidth(null);
        int h = src.getHeight(null);

        // TYPE_INT_RGB gives ImageIO a fixed raster type for any source Image, and any alpha
        // channel is dropped.
        BufferedImage dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = dest.createGraphics();
        g2.drawImage(src, 0, 0, null);
        g2.dispose();
        return dest;
    }

    private static byte[] toByteImage(BufferedImage bufferedImage, String ext) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ImageIO.write(bufferedImage, ext, bout);
        return bout.toByteArray();
    }

    /**
     * Null in gives null out. Base64 output is ASCII only, so decoding it as UTF-8 yields the same
     * characters.
     */
    public static String bytesToString(byte[] bytes) {
        return (bytes == null)
                ? null
                : new String(Base64.encode(bytes), Charset.forName("UTF-8"));
    }

}
