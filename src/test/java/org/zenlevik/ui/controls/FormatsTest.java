/*
 * Checks that the first entry of Formats.decimalFormats groups thousands, formatting 1234.5 as
 * "1,234.50" with two fraction digits.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class FormatsTest {

	@Test
	public void firstDecimalChoiceGroupsTheNumber() {
		// US symbols pin the separators, so the result does not depend on the machine's default
		// locale.
		DecimalFormatSymbols us = DecimalFormatSymbols.getInstance(Locale.US);
		assertEquals("1,234.50", new DecimalFormat(Formats.decimalFormats[0], us).format(1234.5));
	}
}
