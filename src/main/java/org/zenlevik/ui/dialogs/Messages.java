/*
 * Holds the localized Select All and Deselect All labels; the static block has NLS fill each
 * public String field from the matching key in the bundle.
 */
package org.zenlevik.ui.dialogs;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.ui.dialogs.messages";//$NON-NLS-1$

	private Messages() {
		// Do not instantiate
	}

	public static String GenericCheckboxSelectionDialog_DeselectAllButton_label;
	public static String GenericCheckboxSelectionDialog_SelectAllButton_label;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
