/*
 * Base for handlers that answer with JSON: handle parses any POST body through the base class,
 * lets the subclass fill an empty JSONObject in handleJSON, then writes the compact result as
 * UTF-8 with status 200.
 */
package calvotia.bluestepwebhelper.httphandler;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONObjectHttpHandler extends BaseHttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			super.handle(exchange);
			Headers headers = exchange.getResponseHeaders();
			headers.set("Content-Type", "text/json; charset=utf-8");
			JSONObject jsonObject = new JSONObject();
			handleJSON(exchange, jsonObject);
			String json = jsonObject.toString(0);
			// The JSON is fully built before the headers go out, so a JSONException from
			// handleJSON or toString still becomes a 500; length 0 sends the body chunked, ended
			// when the writer closes.
			exchange.sendResponseHeaders(200, 0);
			try(OutputStream os = exchange.getResponseBody(); OutputStreamWriter out = new OutputStreamWriter(os, Charset.forName("UTF-8"))) {
				out.write(json);
			}
		} catch (JSONException ex) {
			Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
			exchange.sendResponseHeaders(500, 0);
		}
	}
	
	public abstract void handleJSON(HttpExchange exchange, JSONObject jsonObject) throws IOException, JSONException;
	
}
