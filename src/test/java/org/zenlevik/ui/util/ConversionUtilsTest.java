/*
 * Tests ConversionUtils.safeConvert across text, numbers, booleans and characters. The first test
 * covers conversions that succeed and the values passed through unchanged. The second checks that
 * each refused conversion throws IllegalArgumentException whose message starts with a fixed
 * segment followed by the value and ends with the target type's name.
 */
package org.zenlevik.ui.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class ConversionUtilsTest {

	@Test
	public void convertsBetweenTextNumbersAndBooleans() {
		assertEquals(42, ConversionUtils.safeConvert("42", int.class));
		// The surrounding blanks are trimmed before parsing, and the primitive target may be given
		// as its wrapper, Long.
		assertEquals(-7L, ConversionUtils.safeConvert(" -7 ", Long.class));
		assertEquals(2.5f, ConversionUtils.safeConvert("2.5", float.class));
		// Numbers convert between number types as well: the int 3 becomes the double 3.0.
		assertEquals(3.0, ConversionUtils.safeConvert(3, double.class));
		assertEquals(Boolean.TRUE, ConversionUtils.safeConvert("TRUE", boolean.class));
		assertEquals('x', ConversionUtils.safeConvert("x", char.class));
		assertEquals("42", ConversionUtils.safeConvert(42, String.class));

		// null, a null type and a value already of the type pass through
		assertNull(ConversionUtils.safeConvert(null, Integer.class));
		Object value = new Object();
		assertSame(value, ConversionUtils.safeConvert(value, null));
		Integer boxed = 1000;
		// 1000 lies outside the range of small integers Java caches, so assertSame proves the
		// value was returned as it was and not boxed again; int.class counts as Integer here.
		assertSame(boxed, ConversionUtils.safeConvert(boxed, int.class));
	}

	@Test
	public void refusesWhatItCannotConvert() {
		assertRefused("abc", int.class, Messages.ConversionUtils_unableToParseStringSegment1);
		assertRefused("2.5", Integer.class, Messages.ConversionUtils_cantConvertSegment1);
		// 300 exceeds the byte maximum of 127, so it is refused and not wrapped around.
		assertRefused(300, byte.class, Messages.ConversionUtils_cantConvertSegment1);
		assertRefused("maybe", Boolean.class, Messages.ConversionUtils_cantConvertSegment1);
		assertRefused(true, Integer.class, Messages.ConversionUtils_cantConvertSegment1);
		assertRefused("1", java.util.Date.class, Messages.ConversionUtils_cantConvertSegment1);
	}

	/**
	 * Passes only when safeConvert throws IllegalArgumentException with that message layout; the
	 * return in the catch skips the final throw.
	 */
	private static void assertRefused(Object value, Class<?> type, String messageStart) {
		try {
			ConversionUtils.safeConvert(value, type);
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(messageStart + value));
			assertTrue(e.getMessage(), e.getMessage().endsWith(type.getName()));
			return;
		}
		// Reached only if no exception was thrown; the message names the value and the target
		// type.
		throw new AssertionError(value + " to " + type);
	}
}
