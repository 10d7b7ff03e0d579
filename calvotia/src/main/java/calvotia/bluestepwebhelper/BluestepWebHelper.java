/*
 * Starts a local HTTP server on the loopback address and sends each request under /service to a
 * handler class named in the request path. main first probes ports upward until one binds, then
 * installs one context whose handler sets CORS headers, turns the path segment after /service/
 * into a class in the httphandler package, creates it reflectively and passes it the exchange.
 * Requests run on a cached thread pool, and each exchange is closed once its handler returns or
 * fails.
 */
package calvotia.bluestepwebhelper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BluestepWebHelper {

    /**
     * Not final because main increments it while probing, so after startup it holds the bound
     * port.
     */
    private static int port = 61833;
    private static final int MAX_PORT = 61843;
	
	public static void main(String[] args) {
		try {
            HttpServer server = null;
            boolean ok;
            // Tries ports 61833 through MAX_PORT inclusive, eleven in all; a BindException moves
            // on to the next port, while any other IOException leaves main through the outer
            // catch.
            do {
                ok = true;
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 100);
                } catch (BindException ex) {
                    ok = false;
                    port++;
                }
            } while (!ok && port <= MAX_PORT);
            if(server == null) {
                Logger.getLogger(BluestepWebHelper.class.getName()).log(Level.SEVERE, "Unable to bind to any port");
                return;
            }
			server.createContext("/service", (HttpExchange exchange) -> {
				try {
					exchange.getRequestBody();

					Headers headers = exchange.getResponseHeaders();
					headers.set("Access-Control-Allow-Origin", "*");
					headers.set("Access-Control-Allow-Methods", "POST, GET, OPTIONS");
					headers.set("Access-Control-Max-Age", "");
					headers.set("Access-Control-Allow-Headers", "Content-Type");
					
					// the path segment after "/service/" names the handler class to run
					URI uri = exchange.getRequestURI();
					String path = uri.getPath();
					// Index 8 is just past "/service", so for "/service/Test/x" the slash is at 8,
					// nameStart is 9, nameEnd is 13 and httphandler.Test is loaded; a bare
					// "/service" gives -1, so nameStart is 0 and a 500 is sent.
					int nameStart = path.indexOf('/', 8) + 1;
					if (nameStart == 0) {
						exchange.sendResponseHeaders(500, -1);
						return;
					}
					int nameEnd = path.indexOf('/', nameStart);
					String classToLoad = "calvotia.bluestepwebhelper.httphandler." + (nameEnd == -1 ? path.substring(nameStart) : path.substring(nameStart, nameEnd));
					Class clazz = Class.forName(classToLoad);
					HttpHandler handler = (HttpHandler) clazz.newInstance();
					handler.handle(exchange);
				} catch (IOException ex) {
					Logger.getLogger(BluestepWebHelper.class.getName()).log(Level.INFO, ex.getMessage());
					exchange.sendResponseHeaders(500, -1);
				} catch (ClassNotFoundException | IllegalAccessException | InstantiationException | RuntimeException ex) {
					Logger.getLogger(BluestepWebHelper.class.getName()).log(Level.SEVERE, null, ex);
					exchange.sendResponseHeaders(500, -1);
				} finally {
					exchange.close();
				}
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		} catch (IOException ex) {
			Logger.getLogger(BluestepWebHelper.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
}
