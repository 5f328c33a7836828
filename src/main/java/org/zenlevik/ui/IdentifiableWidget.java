package org.zenlevik.ui;

/**
 * Interface for widgets that carry an ID.
 */
public interface IdentifiableWidget {

	/**
	 * Sets the ID of this SWT widget. This ID is unique within the owning
	 * composite. It is also used internally to give the control a unique name.
	 * This is mostly used for control tracking in UI tests.
	 * 
	 * @param anID
	 *            the ID of this SWT control
	 */
	public void setID(String anID);

	/**
	 * Fetches the ID of this SWT widget.
	 * 
	 * @return the widget's ID
	 */
	public String getID();
}
