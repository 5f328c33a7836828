package org.zenlevik.ui.util;

import org.eclipse.osgi.util.NLS;

/**
 * Language-sensitive message bundle for the ui.util bundle
 */
public class Messages extends NLS {
	/**
	 * The bundle resolves to org/zenlevik/ui/util/messages.properties. Each key there fills the
	 * public static field with the same name.
	 */
	private static final String BUNDLE_NAME = "org.zenlevik.ui.util.messages"; //$NON-NLS-1$
	
	/**
	 * Field names must match the property keys exactly. A field without a key is not given its
	 * message.
	 */
	public static String ConversionUtils_cantConvertSegment1;
	public static String ConversionUtils_cantConvertSegment2;
	public static String ConversionUtils_cantConvertSegment3;
	public static String ConversionUtils_unableToParseStringSegment1;
	public static String ConversionUtils_unableToParseStringSegment2;
	public static String EditorUtils_openingEditorErrorMessage;
	public static String SimpleWidgetFactory_SELECT_BUTTON_LABEL;
	public static String SimpleWidgetFactory_WIZARD_DIALOG_TITLE;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * All members are static and filled when the class loads.
	 */
	private Messages() {
		//Inhibit instantiation
	}
}
