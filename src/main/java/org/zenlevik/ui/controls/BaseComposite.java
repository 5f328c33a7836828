package org.zenlevik.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.ui.IdentifiableWidget;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Base class for the Zenlevik composites. This attempts to abstract out the common logic between
 * all composites.
 */
public abstract class BaseComposite extends Composite implements IdentifiableWidget,
		ZenlevikUIConstants {

	/**
	 * Constructor for <code>BaseComposite</code>.
	 * 
	 * @param parent the parent widget
	 * @param style of this widget
	 * @see Composite#Composite(Composite, int)
	 */
	public BaseComposite(Composite parent, int style) {
		this(parent, style, true);
	}

	/**
	 * Constructor for <code>BaseComposite</code>.
	 * 
	 * @param parent the parent widget
	 * @param style of this widget
	 * @param initContents if true, <code>initContents()</code> is called right away.
	 *        Otherwise, you should call <code>initContents()</code>
	 *        later to create the composite
	 * @see Composite#Composite(Composite, int)
	 */
	protected BaseComposite(Composite parent, int style, boolean initContents) {
		super(parent, style);
		if (initContents) {
			// This runs from the constructor, before any subclass field initializers. A subclass
			// that needs its own fields ready first passes false and calls initContents() itself.
			initContents();
		}
	}

	/**
	 * Creates the contents of this composite, adds any listeners, etc.
	 */
	protected abstract void initContents();

	// More -------------------------------------------------------------------

	/**
	 * Sets the ID of the SWT control. This ID is unique within the owning composite. It is also used
	 * internally to give the control a unique name. This is mostly used for control tracking in UI tests.
	 * 
	 * @param id the ID of this control
	 */
	@Override
	public void setID(String id) {
		WidgetIdentifier.setID(this, id);
		// The own ID is set first, then every identified descendant is prefixed with it. Children
		// created later keep their bare IDs, and calling setID again prefixes existing children a
		// second time.
		WidgetIdentifier.setChildIDs(this, id);
	}

	/**
	 * Fetches the ID of the SWT control.
	 * 
	 * @return the widget's ID
	 */
	@Override
	public String getID() {
		return WidgetIdentifier.getID(this);
	}

	/**
	 * Adapts this composite and all of its children for use with a Form.
	 * 
	 * @param toolkit an existing FormToolkit
	 */
	public void adaptWith(FormToolkit toolkit) {
		// adapt handles only this composite itself, so the children are adapted in a separate walk
		// of the tree.
		toolkit.adapt(this);
		EclipseUIUtils.adaptAllChildren(this, toolkit);
	}

	/**
	 * Sets the enabled state of this container and all descendent controls.
	 * 
	 * @param enabled the enablement state
	 * @see EclipseUIUtils#setAllEnabled(Control, boolean)
	 */
	public void setAllEnabled(boolean enabled) {
		EclipseUIUtils.setAllEnabled(this, enabled);
	}

	/**
	 * Sets the enabled state of this container and all descendent controls, except the
	 * exclusions. If a control should be excluded, then it and all its descendent controls
	 * will not be changed.
	 * 
	 * @param enabled the enablement state
	 * @param excludedControls any controls that should be excluded
	 * @see EclipseUIUtils#setAllEnabled(Control, boolean, Control...)
	 */
	public void setAllEnabled(boolean enabled, Control... excludedControls) {
		// Each excluded control keeps its state, together with its whole subtree.
		EclipseUIUtils.setAllEnabled(this, enabled, excludedControls);
	}
	
	/**
	 * Sets the visibility of this container and all descendent controls.
	 *
	 * @param visible the flag to be used for the visible state
	 * @see EclipseUIUtils#setAllVisible(Control, boolean)
	 */
	public void setAllVisible(boolean visible) {
		EclipseUIUtils.setAllVisible(this, visible);
	}

}
