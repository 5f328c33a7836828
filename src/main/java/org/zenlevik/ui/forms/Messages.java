package org.zenlevik.ui.forms;

import org.eclipse.osgi.util.NLS;

/**
 * NL Messages Class for Zenlevik UI forms
 */
public class Messages
   extends NLS {

    /**
     * Base name of the messages properties file in this package. Each public static String field
     * is filled from the key of the same name, so renaming a field needs the key renamed too.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.ui.forms.messages"; //$NON-NLS-1$

    /**
     * The title of the advanced section.
     */
    public static String EMFDataBoundDetailsPage_AdvancedSection_title;

    /**
     * The default title for a basic section.
     */
    public static String EMFDataBoundDetailsPage_BasicSection_defaultTitle;

    /**
     * The tooltip for the "horizontal layout" toolbar action for EMFDataBoundMasterDetailsPart.
     */
    public static String EMFDataBoundMasterDetailsPart_HorizontalLayout_tooltip;

    /**
     * The tooltip for the "vertical layout" toolbar action for EMFDataBoundMasterDetailsPart.
     */
    public static String EMFDataBoundMasterDetailsPart_VerticalLayout_tooltip;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Only static fields are used, so no instances are made.
     */
    private Messages() {
    }
}
