/*
 * Checks each getter of Nulls: null gives the default, given directly or by a supplier, and any
 * other value goes through the function or conversion.
 */
package calvotia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NullsTest {
	
	@Test
	public void gettersUseDefaultForNullAndFunctionOtherwise() {
		// With no default given, null maps to null.
		assertNull(Nulls.get((String) null, String::length));
		assertEquals(Integer.valueOf(3), Nulls.get("abc", String::length));
		assertEquals("", Nulls.get((String) null, "", String::toUpperCase));
		assertEquals("ABC", Nulls.get("abc", "", String::toUpperCase));
		assertEquals("none", Nulls.get((String) null, () -> "none", String::trim));
		assertEquals(7, Nulls.getInt(null, 7));
		// 2.9 is expected to give 2, which is truncation toward zero as in an int cast, not
		// rounding.
		assertEquals(2, Nulls.getInt(2.9, 7));
		assertEquals(5L, Nulls.getLong(null, () -> 5L));
		// The int length 4 of "four" comes back widened to a long.
		assertEquals(4L, Nulls.getLong("four", 0L, String::length));
		assertEquals(1.5, Nulls.getDouble(null, 1.5), 0);
		assertEquals(2.0, Nulls.getDouble("ab", () -> 0, String::length), 0);
		assertTrue(Nulls.getBoolean(null, true));
		assertFalse(Nulls.getBoolean(Boolean.FALSE, true));
		// "" is not null, so isEmpty gives true and the default false is not used.
		assertTrue(Nulls.getBoolean("", false, String::isEmpty));
	}
}
