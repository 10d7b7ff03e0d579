/*
 * Answers /service/Test with a JSON object holding one text field, "Hello World!!".
 */
package calvotia.bluestepwebhelper.httphandler;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Test extends BaseJSONObjectHttpHandler {

	@Override
	public void handleJSON(HttpExchange exchange, JSONObject jsonObject) throws IOException, JSONException {
		jsonObject.put("text", "Hello World!!");
	}

}
