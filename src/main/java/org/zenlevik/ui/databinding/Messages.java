/*
 * Holds the localized texts for this package's exception messages.
 */
package org.zenlevik.ui.databinding;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {

	/**
	 * NLS reads this bundle and fills each public static String field below from the key with the
	 * same name.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.ui.databinding.messages"; //$NON-NLS-1$

	public static String ConverterDelegator_EXCEPTION_NULL_BINDING_HANDLER;
	public static String ValidatorDelegator_EXCEPTION_NULL_BINDING_HANDLER;

	public static String ValidatorDelegator_EXCEPTION_INVALID_VALIDATION_TYPE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The constructor is private because the class only carries static fields.
	 */
	private Messages() {
	}
}
