/*
 * Starts the program once and posts form-encoded bodies to /service/Bio on port 61833. The tests
 * check the JSON answers for PING, for getting and setting the finger device index, and for an
 * empty form. The device index is held by the running program, so it carries over between requests
 * and between tests.
 */
package calvotia.bluestepwebhelper.httphandler;

import static org.junit.Assert.assertEquals;

import calvotia.bluestepwebhelper.BluestepWebHelper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;

public class BioTest {

    @BeforeClass
    public static void startProgram() {
        BluestepWebHelper.main(new String[0]);
    }

    /**
     * Package-private and static so that CaptureFingerTest reuses it. A new client is built for
     * each call, and each request fails after 5 seconds without an answer.
     */
    static HttpResponse<String> post(String form) throws IOException, InterruptedException {
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:61833/service/Bio"))
                        .timeout(Duration.ofSeconds(5))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString(form))
                        .build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void pingAnswersPing() throws Exception {
        // %2B decodes to '+', so the licence sent is "some+licence"; the answer does not echo it.
        assertEquals("{\"response\":\"ping\"}", post("action=PING&license=some%2Blicence").body());
    }

    @Test
    public void deviceIndexAnswersCurrentAndKeepsNew() throws Exception {
        // The first call answers the index held before it (0) and sets 2. The second call uses a
        // lower-case action and sends no deviceIndex, and it answers 2, so the action is matched
        // regardless of case and the index is kept. The first assertion needs the index to still
        // be 0 when this test runs.
        assertEquals("{\"currentIndex\":0}", post("action=DEVICEINDEX-FINGER&deviceIndex=2").body());
        assertEquals("{\"currentIndex\":2}", post("action=deviceindex-finger").body());
    }

    @Test
    public void noActionGivesEmptyObjectAndBadIndexGives500() throws Exception {
        // Only the body is checked for the empty form, not its status.
        assertEquals("{}", post("").body());
        // A non-numeric deviceIndex is expected to fail with 500.
        assertEquals(500, post("action=DEVICEINDEX-FINGER&deviceIndex=abc").statusCode());
    }
}
