/*
 * Checks that encode pads to whole groups of four, that the URL dictionary drops padding, and that
 * decode skips characters not in its dictionary.
 */
package calvotia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64Test {
	
	private static String ascii(byte[] bytes) {
		return new String(bytes, StandardCharsets.US_ASCII);
	}
	
	@Test
	public void encodePadsToWholeQuads() {
		// 'M' is 0x4D = 01001101, which splits into 010011 and 010000 (zero-filled), giving 'T'
		// and 'Q', and then two '='.
		assertEquals("TQ==", ascii(Base64.encode("M".getBytes(StandardCharsets.US_ASCII))));
		assertEquals("TWE=", ascii(Base64.encode("Ma".getBytes(StandardCharsets.US_ASCII))));
		assertEquals("TWFu", ascii(Base64.encode("Man".getBytes(StandardCharsets.US_ASCII))));
	}
	
	@Test
	public void urlDictionaryEncodesWithoutPadding() {
		// 0xfb 0xff split into 111110 111111 111100, which are 62, 63 and 60, giving '-', '_' and
		// '8' with no '=' for the missing fourth character.
		assertEquals("-_8", ascii(Base64.encode(new byte[] {(byte) 0xfb, (byte) 0xff}, Base64.URL_PARAM_DICT)));
	}
	
	@Test
	public void decodeSkipsCharactersOutsideTheDictionary() {
		// The space and newline are skipped, so "TWFu" gives "Man" and "IE0=" gives " M".
		assertArrayEquals("Man M".getBytes(StandardCharsets.US_ASCII), Base64.decode("TW Fu\nIE0=".getBytes(StandardCharsets.US_ASCII)));
	}
}
