/*
 * Holds port 61833 on the loopback address, starts the program once for the class, and expects its
 * HTTP service on port 61834. The tests check the JSON answer, the CORS header and the 500 status
 * for a missing or unknown handler. The held socket is closed after all tests.
 */
package calvotia.bluestepwebhelper;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BluestepWebHelperTest {
	
	private static ServerSocket firstPortTaken;
	
	@BeforeClass
	public static void startWithFirstPortTaken() throws IOException {
		firstPortTaken = new ServerSocket(61833, 1, InetAddress.getByName("127.0.0.1"));
		// Called once for the whole class, before any test; the port stays taken while it starts.
		BluestepWebHelper.main(new String[0]);
	}
	
	@AfterClass
	public static void freeFirstPort() throws IOException {
		firstPortTaken.close();
	}
	
	private static HttpResponse<String> get(String path) throws IOException, InterruptedException {
		// A new HTTP/1.1 client per request; the path is appended as given, so it must start with
		// a slash.
		return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
				.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:61834" + path)).build(), HttpResponse.BodyHandlers.ofString());
	}
	
	@Test
	public void testHandlerAnswersJsonOnNextFreePort() throws Exception {
		HttpResponse<String> response = get("/service/Test");
		assertEquals(200, response.statusCode());
		assertEquals("{\"text\":\"Hello World!!\"}", response.body());
		// orElse(null) turns a missing header into a failed equality instead of an exception.
		assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
	}
	
	@Test
	public void missingOrUnknownHandlerGives500() throws Exception {
		// Both the bare service path and an unknown handler name are expected to give 500, not
		// 404.
		assertEquals(500, get("/service").statusCode());
		assertEquals(500, get("/service/NoSuchHandler").statusCode());
	}
}
