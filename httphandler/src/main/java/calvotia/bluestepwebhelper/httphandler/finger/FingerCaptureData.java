/*
 * Holds the result of one capture attempt: status, quality, image, template and resolutions,
 * stamped when created. fillJson writes it into a response, replacing status, quality, image and
 * template when the result is older than 60 seconds. The one-argument constructor builds an error
 * result with zero values and no image or template.
 */
package calvotia.bluestepwebhelper.httphandler.finger;

import java.awt.Image;
import java.util.function.Function;

import calvotia.bluestepwebhelper.httphandler.Bio;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerCaptureData {

    private final String status;
    private final int quality;
    private final Image image;

    /**
     * Taken at construction, which for device captures is just after the scan finishes.
     */
    private final long lastCaptureTimeStamp;
    private final byte[] template;
    private final float hRes;
    private final float vRes;

    FingerCaptureData(String status) {
        // The status carries the error text, and the other fields are zero or null.
        this(status, 0, null, null, 0, 0);
    }

    FingerCaptureData(
            String status,
            int quality,
            Image image,
            byte[] template,
            float hRes,
            float vRes
    ) {
        this.status = status;
        this.quality = quality;
        this.image = image;
        this.template = template;
        this.lastCaptureTimeStamp = System.currentTimeMillis();
        this.hRes = hRes;
        this.vRes = vRes;
    }

    public long getLastCaptureTimeStamp() {
        return lastCaptureTimeStamp;
    }

    public boolean expired() {
        // 60000 ms is 60 seconds. For example, a result built at t = 0 and filled at t = 61 s is
        // reported as Expired.
        return ((System.currentTimeMillis() - lastCaptureTimeStamp) > 60000);
    }

    void fillJson(JSONObject jsonObject, String imageTypeExt) throws JSONException {
        // Resolutions are written even for an expired result.
        jsonObject.put("hRes", this.hRes);
        jsonObject.put("vRes", this.vRes);

        if (expired()) {
            jsonObject.put("status", "Expired");
            jsonObject.put("quality", 0);
            jsonObject.put("image", JSONObject.NULL);
            jsonObject.put("template", JSONObject.NULL);
        } else {
            // A null status marks a successful capture and is sent as JSON null.
            Bio.jsonNullablePut(jsonObject, "status", this.status, Function.identity());
            jsonObject.put("quality", this.quality);
            // The image is encoded in the requested format and then as Base64, and the template
            // bytes are Base64-encoded directly.
            Bio.jsonNullablePut(jsonObject, "image", this.image, (img) -> Bio.imageToString(img, imageTypeExt));
            Bio.jsonNullablePut(jsonObject, "template", this.template, Bio::bytesToString);
        }
    }
}
