/*
 * Expects every capture request to answer the same licence-refusal status: with and without
 * internalTest, and also after a PING has supplied a licence.
 */
package calvotia.bluestepwebhelper.httphandler;

import static org.junit.Assert.assertEquals;

import calvotia.bluestepwebhelper.BluestepWebHelper;

import org.junit.BeforeClass;
import org.junit.Test;

public class CaptureFingerTest {

    /**
     * Compared as an exact string, so the server's message and its list of components must match
     * character for character.
     */
    private static final String REFUSED = "{\"status\":\"Unable to optain license Biometrics.FingerExtraction,Devices.FingerScanners\"}";

    @BeforeClass
    public static void startProgram() {
        BluestepWebHelper.main(new String[0]);
    }

    @Test
    public void captureOnFreshServerAnswersLicenceStatus() throws Exception {
        assertEquals(REFUSED, BioTest.post("action=CAPTURE-FINGER&internalTest=true").body());
        assertEquals(REFUSED, BioTest.post("action=CAPTURE-FINGER").body());
        // The answer is ignored. The refusal that follows holds because NLicense.obtainComponents,
        // as built here, returns false for any licence.
        BioTest.post("action=PING&license=some-licence");
        assertEquals(REFUSED, BioTest.post("action=CAPTURE-FINGER").body());
    }
}
