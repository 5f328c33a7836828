/*
 * Holds the localized exception texts for the JavaBean binding classes. The static fields are
 * filled from the message bundle when the class loads.
 */
package org.zenlevik.ui.databinding.javabean;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Bundle base name; each public static field below takes the value of the key with its own
     * name.
     */
    private static final String BUNDLE_NAME = "org.zenlevik.ui.databinding.javabean.messages"; //$NON-NLS-1$
    
    public static String JavaBeanDataBindingProvider_EXCEPTION_ACCESSING_PROPERTY;
    public static String JavaBeanDataBindingProvider_EXCEPTION_INVALID_PROPERTY;
    public static String JavaBeanDataBindingProvider_EXCEPTION_MISSING_PROPERTY;
    public static String JavaBeanDataBindingProvider_javaBeanTableBindingError;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, because only the static fields are used.
     */
    private Messages() {}
}
