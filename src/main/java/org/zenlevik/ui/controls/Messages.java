/*
 * Holds the localized label and title strings for this package's controls. On class load, the
 * static block has NLS read the bundle named by BUNDLE_NAME and fill each public static String
 * field with the value whose key equals the field's name.
 */
package org.zenlevik.ui.controls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
  {
    private static final String BUNDLE_NAME = "org.zenlevik.ui.controls.messages"; //$NON-NLS-1$

    public static String ClassSelectionControl_DEFAULT_BUTTON_TEXT;
    public static String ClassSelectionLauncher_DIALOG_TITLE;
    public static String DataStoreBindingComposite_CreateNewConnection;
    public static String EMFDataBoundListComposite_AddButton_label;
    public static String EMFDataBoundListComposite_DownButton_label;
    public static String EMFDataBoundListComposite_RemoveButton_label;
    public static String EMFDataBoundListComposite_UpButton_label;
    public static String ResourceSelectionControl_DEFAULT_BUTTON_TEXT;
    
    static
      {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
      }

    private Messages()
      /*
       * Do not instantiate.
       */
      {
      }
  }
