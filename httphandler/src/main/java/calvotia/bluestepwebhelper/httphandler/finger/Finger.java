/*
 * Singleton that drives fingerprint capture. Its constructor registers the finger license
 * component set and starts a daemon thread running waitForCapture. Each round of that loop checks
 * licenses, opens a device manager, and captures from the scanner at deviceIndex. It then
 * broadcasts a FingerCaptureData through ThreadFlow to the HTTP threads blocked in capture(). The
 * scanning flag, guarded by this object's monitor, stops the loop from starting a new round until
 * the current capture ends or the 10-second scheduled reset clears it.
 */
package calvotia.bluestepwebhelper.httphandler.finger;

import com.neurotec.biometrics.NBiometricOperation;
import com.neurotec.biometrics.NBiometricStatus;
import com.neurotec.biometrics.NBiometricTask;
import com.neurotec.biometrics.NFAttributes;
import com.neurotec.biometrics.NFinger;
import com.neurotec.biometrics.NSubject;
import com.neurotec.biometrics.client.NBiometricClient;
import com.neurotec.devices.NDeviceManager;
import com.neurotec.devices.NDeviceType;
import com.neurotec.devices.NFScanner;
import com.neurotec.images.NImage;
import com.neurotec.io.NBuffer;
import com.neurotec.util.concurrent.NAsyncOperation;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import calvotia.bluestepwebhelper.httphandler.Bio;
import calvotia.bluestepwebhelper.httphandler.LicenseState;
import calvotia.bluestepwebhelper.httphandler.ThreadFlow;
import calvotia.io.IOUtil;
import calvotia.util.Nulls;

import org.json.JSONException;
import org.json.JSONObject;

public class Finger {

    private static final Logger logger = Logger.getLogger(Finger.class.getName());

    private static final Finger fingerInstance = new Finger();

    private final ThreadFlow<FingerCaptureData> fingerCaptureThreadFlow;

    /**
     * The loop reads this at the start of each round, so a change made over HTTP applies to the
     * next capture.
     */
    private int deviceIndex = 0;
    /**
     * True while a capture or a 10-second back-off is in progress. waitForScanningToComplete
     * blocks until it turns false.
     */
    private boolean scanning = false;

    public static Finger get() {
        return fingerInstance;
    }

    private Finger() {
        // Registered before the capture thread starts, so the thread's first license check already
        // includes this set.
        LicenseState.addLicense("Biometrics.FingerExtraction,Devices.FingerScanners");

        fingerCaptureThreadFlow = new ThreadFlow<>(this::waitForCapture, "Finger Capture Thread");
        fingerCaptureThreadFlow.start();
    }

    private void waitForCapture() {
        // A new NFinger, subject, client and device manager are built each round. The loop ends
        // once the interrupt flag, restored in waitForScanningToComplete, is seen.
        while (!Thread.interrupted()) {
            logger.log(Level.INFO, "Next capture");
            String error = LicenseState.checkLicenses();
            if (error.isEmpty()) {

                try {
                    NFinger finger = new NFinger();

                    NSubject subject = new NSubject();
                    subject.getFingers().add(finger);

                    NBiometricClient client = new NBiometricClient();
                    client.setUseDeviceManager(true);
                    NDeviceManager deviceManager = client.getDeviceManager();
                    deviceManager.setDeviceTypes(EnumSet.of(NDeviceType.FINGER_SCANNER));

                    deviceManager.initialize();

                    final int deviceCount = deviceManager.getDevices().size();
                    // Valid indices run from 0 to deviceCount − 1. For example, with one scanner
                    // attached, an index of 1 gives the "No fingerprint devices" result.
                    if (deviceCount > deviceIndex) {
                        NFScanner scanner = (NFScanner) deviceManager.getDevices().get(deviceIndex);
                        scanner.cancel();

                        client.setFingerScanner(scanner);
                        // Asking for CREATE_TEMPLATE along with CAPTURE lets the subject's
                        // template buffer be filled from the captured image.
                        final NBiometricTask task = client.createTask(EnumSet.of(NBiometricOperation.CAPTURE, NBiometricOperation.CREATE_TEMPLATE), subject);
                        final NAsyncOperation<NBiometricTask> asyncOperation = client.performTaskAsync(task);

                        // Set before blocking, and cleared in finally, so the loop's wait at the
                        // end of the round returns straight away after a capture.
                        setScanning(true);
                        try {
                            logger.log(Level.INFO, () -> "Waiting on device capture with index " + deviceIndex);
                            NBiometricTask execution = asyncOperation.get();
                            logger.log(Level.INFO, () -> "Finish device capture with index " + deviceIndex);

                            NImage nImage = finger.getImage();

                            Image image;
                            byte[] template;
                            String status;
                            byte quality;
                            float horizontalResolution = 0;
                            float verticalResolution = 0;

                            if (nImage != null) {
                                image = nImage.toImage();

                                // Quality, resolutions and template are filled only on OK. On any
                                // other status the image is still returned, with the status name
                                // as the error and zero quality.
                                if (execution.getStatus() == NBiometricStatus.OK) {
                                    status = null;
                                    quality = ((NFAttributes) finger.getObjects().get(0)).getQuality();

                                    horizontalResolution = nImage.getHorzResolution();
                                    verticalResolution = nImage.getVertResolution();

                                    template = Nulls.get(subject.getTemplateBuffer(), NBuffer::toByteArray);

                                } else {
                                    status = execution.getStatus().toString();
                                    quality = 0;
                                    template = null;
                                }

                            } else {
                                image = null;
                                template = null;
                                status = execution.getStatus().toString();
                                quality = 0;
                            }

                            // Only requests blocked in take at this moment receive the result;
                            // with none waiting it is dropped.
                            fingerCaptureThreadFlow.offer(new FingerCaptureData(status, quality, image, template, horizontalResolution, verticalResolution));

                        } catch (InterruptedException | ExecutionException ex) {
                            logger.log(Level.SEVERE, "Failed device capture", ex);
                            fingerCaptureThreadFlow.offer(new FingerCaptureData(ex.getMessage()));
                        } finally {
                            setScanning(false);
                        }

                    } else {
                        logger.log(Level.INFO, () -> "No fingerprint devices found at index " + deviceIndex);
                        fingerCaptureThreadFlow.offer(new FingerCaptureData("No fingerprint devices found at index " + deviceIndex));
                        // The flag is set and the scheduler clears it after 10 seconds. This keeps
                        // the loop from rebuilding the device manager in a tight cycle when no
                        // scanner is present.
                        setScanning(true);
                        Bio.scheduler.schedule(this::scanningOff, 10, TimeUnit.SECONDS);
                    }
                } catch (RuntimeException ex) {
                    logger.log(Level.SEVERE, null, ex);
                    fingerCaptureThreadFlow.offer(new FingerCaptureData(ex.getMessage()));
                    setScanning(true);
                    Bio.scheduler.schedule(this::scanningOff, 10, TimeUnit.SECONDS);
                }

            } else {
                // Nothing is offered on a license failure, so waiting requests stay blocked until
                // a later round produces a result.
                logger.log(Level.WARNING, error);
                setScanning(true);
                Bio.scheduler.schedule(this::scanningOff, 10, TimeUnit.SECONDS);
            }

            // Returns at once when scanning is already false, as after a finished capture.
            // Otherwise it waits for the scheduled scanningOff.
            waitForScanningToComplete();
        }
    }

    private synchronized void setScanning(boolean newValue) {
        this.scanning = newValue;
        // notifyAll wakes the capture thread waiting on this monitor so it re-reads the flag.
        notifyAll();
    }

    private synchronized void waitForScanningToComplete() {
        logger.log(Level.INFO, () -> Thread.currentThread().getName() + " is waiting for scanning to complete.");
        while (scanning) {
            try {
                wait();
            } catch (InterruptedException ex) {
                // The interrupt is restored so the outer while loop sees it and stops.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void scanningOff() {
        setScanning(false);
    }

    public void capture(
            HttpExchange exchange,
            JSONObject jsonObject,
            String imageTypeExt,
            boolean internalTest
    ) throws JSONException, IOException {

        FingerCaptureData fingerCaptureData;

        // internalTest loads a bundled classpath image instead of waiting on the scanner.
        String fileName = internalTest ? "/012_1_1.tif" : null;

        if (fileName != null) {
            /*
            for testing
             */
            logger.log(Level.FINE, "Capture Finger from File");

            NFinger finger = new NFinger();
            final NSubject subject = new NSubject();
            subject.getFingers().add(finger);

            InputStream in = getClass().getResourceAsStream(fileName);

            byte[] template;
            Image image;
            String status;
            float horizontalResolution = 0;
            float verticalResolution = 0;
            if (in != null) {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                IOUtil.stream(in, bos);

                finger.setImage(NImage.fromMemory(ByteBuffer.wrap(bos.toByteArray())));
                NImage nImage = finger.getImage();
                horizontalResolution = nImage.getHorzResolution();
                verticalResolution = nImage.getVertResolution();

                image = nImage.toImage();

                template = Nulls.get(subject.getTemplateBuffer(), NBuffer::toByteArray);
                status = null;

            } else {
                image = null;
                template = null;
                status = "Unable to find file: " + fileName;
            }

            // The test path reports quality 0, with the resolutions read from the loaded image.
            fingerCaptureData = new FingerCaptureData(status, 0, image, template, horizontalResolution, verticalResolution);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(Bio.class.getName()).log(Level.SEVERE, null, ex);
            }

        } else {

            try {
                // Blocks the request thread, with no timeout, until the capture loop's next
                // broadcast. Concurrent requests all receive that same result.
                fingerCaptureData = fingerCaptureThreadFlow.take();
            } catch (InterruptedException ex) {
                logger.log(Level.SEVERE, null, ex);
                fingerCaptureData = new FingerCaptureData(ex.getMessage());
            }
        }

        // Expiry is judged here, at reply time, against when the result was created.
        fingerCaptureData.fillJson(jsonObject, imageTypeExt);
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

}
