/*
 * Holds localized UI strings: the static block has NLS fill each public static String field from
 * the bundle BUNDLE_NAME.
 */
package org.zenlevik.ui.tables;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.ui.tables.messages"; //$NON-NLS-1$

	public static String DeleteOnlyCellEditor_buttonToolTip;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
