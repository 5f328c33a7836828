/*
 * Holds this package's localized strings: when the class loads, NLS fills each public static
 * String field below from the bundle entry whose key equals the field's name, so renaming a field
 * needs the same change to its key.
 */
package org.zenlevik.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages of this package.
 */
public final class Messages extends NLS {

	/**
	 * Base name of the properties bundle that the static initializer loads.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.ui.messages"; //$NON-NLS-1$

	public static String ActionContentProvider_errorConstructingSummary;
	public static String HelpAction_text;
	public static String HelpAction_toolTipText;
	public static String SummaryWizardPage_defaultBrowserTrayURL;
	public static String SummaryWizardPage_pageMessage;
	public static String SummaryWizardPage_pageName;
	public static String SummaryWizardPage_pageTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
