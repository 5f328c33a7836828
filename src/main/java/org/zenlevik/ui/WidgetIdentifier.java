package org.zenlevik.ui;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * Provides the code for working with SWT id's. This is mostly used for control tracking in UI
 * tests.
 */
public class WidgetIdentifier {

	/**
	 * Constant used to separate ID strings.
	 */
	public static final char WIDGET_ID_SEPARATOR = '.';

	/**
	 * The constant used for by the 'setData'/'getData' calls to lookup the control's ID.
	 */
	public static final String WIDGET_ID_KEY = "name"; //$NON-NLS-1$

	// Constructors -----------------------------------------------------------

	/**
	 * Do not create - provides static methods only.
	 */
	private WidgetIdentifier() {
		// do not instantiate
	}

	// More -------------------------------------------------------------------

	/**
	 * Sets the ID of the SWT control. This ID is unique within the owning composite. It is also used
	 * internally to give the control a unique name. This is mostly used for control tracking in UI tests.
	 * 
	 * @param aWidget an SWT control
	 * @param id the ID to associate with this SWT control
	 */
	public static void setID(Widget aWidget, String id) {
		// A later call replaces the stored value. The key "name" is shared with any other code
		// that uses the same data key on the widget.
		aWidget.setData(WIDGET_ID_KEY, id);
	}

	/**
	 * Fetches the ID of the SWT control.
	 * 
	 * @param aWidget an SWT control
	 * @return the name of the control
	 */
	public static String getID(Widget aWidget) {
		// The null default turns a missing entry into null rather than the string "null". A
		// non-String value stored under the key comes back through its toString().
		return ObjectUtils.toString(aWidget.getData(WIDGET_ID_KEY), null);
	}

	/**
	 * Returns <code>true</code> if the specified control has a non-null ID.
	 * 
	 * @param aWidget a control
	 * @return <code>true</code> if the control has a non-null ID
	 */
	public static boolean hasID(Widget aWidget) {
		if (getID(aWidget) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Adds a unique prefix to the SWT control. The prefix is separated by a dot. The ID can be used
	 * internally to give the control a unique name. This is mostly used for control tracking in UI
	 * tests.
	 * 
	 * @param aWidget the control
	 * @param prefix the prefix to apply to the control name
	 */
	public static void prefixID(Widget aWidget, String prefix) {
		String id = getID(aWidget);
		// StringUtils.join renders a null element as an empty string. Prefix "Page" with ID "name"
		// gives "Page.name", and a null prefix would give ".name".
		String newID = StringUtils.join(new Object[] { prefix, id }, WIDGET_ID_SEPARATOR);
		setID(aWidget, newID);
	}

	/**
	 * Prefixes the ID of all children of this SWT control that already have an ID with a dot
	 * separated prefix ID. This method recurses into all child composites.
	 * 
	 * @param composite the composite containing the children to prefix
	 * @param id the prefix to apply to the children control names
	 */
	public static void setChildIDs(Composite composite, String id) {
		// Prefixes accumulate. Running this twice with "p" on a child whose ID is "x" yields
		// "p.p.x".
		Control[] controls = composite.getChildren();
		for (int i = 0; i < controls.length; i++) {
			Control aChild = controls[i];
			if (hasID(aChild)) {
				prefixID(aChild, id);
			}
			// Recursion also goes below children that have no ID, so identified controls deeper in
			// the tree still get the prefix.
			if (aChild instanceof Composite) {
				setChildIDs((Composite) aChild, id);
			}
		}
	}
}
