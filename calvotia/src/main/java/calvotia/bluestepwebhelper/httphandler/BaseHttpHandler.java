/*
 * Parses a url-encoded POST body into a map from decoded names to lists of decoded values, which
 * subclasses read through get and getFirst once handle has run.
 */
package calvotia.bluestepwebhelper.httphandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BaseHttpHandler implements HttpHandler {
	private static final Pattern equalPatt = Pattern.compile("=");
	private static final Pattern ampPatt = Pattern.compile("&");
									
	/**
	 * Stays null unless handle has seen a POST, so get and getFirst depend on that call; the
	 * dispatcher creates a fresh instance for each request, so this state is never shared between
	 * exchanges.
	 */
	protected Map<String, List<String>> postParams;

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String requestedMethod = exchange.getRequestMethod();
		if("POST".equalsIgnoreCase(requestedMethod)) {
			// Each body line is split on '&', then each piece on its first '=' only; the body
			// "a=1&a=2&b" yields a=[1, 2] and b=[null], with repeated names kept in order.
			postParams = new BufferedReader(new InputStreamReader(exchange.getRequestBody())).lines()
										.flatMap(ampPatt::splitAsStream)
										.map((String l) -> equalPatt.split(l, 2))
										.map((String[] p) -> new Pair<>(decode(p[0]), p.length == 2 ? decode(p[1]) : null))
										.collect(Collectors.groupingBy(Pair::getA, Collectors.mapping(Pair::getB, Collectors.toList())));
		}
	}
	
	public List<String> get(String key) {
		return postParams.get(key);
	}
	
	/**
	 * Returns null both for an absent key and for a key sent without '='.
	 */
	public String getFirst(String key) {
		List<String> rval = postParams.get(key);
		return rval != null ? rval.isEmpty() ? null : rval.get(0) : null;
	}
	
	private static String decode(String encoded) {
		try {
			return URLDecoder.decode(encoded, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			Logger.getLogger(BaseHttpHandler.class.getName()).log(Level.SEVERE, null, ex);
		}
		return "";
	}
	
	static class Pair<A, B> {
		A key;
		B value;
		
		Pair(A key, B value) {
			this.key = key;
			this.value = value;
		}
		
		A getA() {
			return key;
		}
		
		B getB() {
			return value;
		}
	}
}
