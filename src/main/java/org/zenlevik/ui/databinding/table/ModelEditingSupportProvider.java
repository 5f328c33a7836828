package org.zenlevik.ui.databinding.table;

/**
 * Reads and writes the value that a table cell edits on its row's model.
 */
public interface ModelEditingSupportProvider {

	/**
	 * @param element the row's model
	 * @return the cell's value
	 */
	Object getValue(Object element);

	/**
	 * @param element the row's model
	 * @param value the cell's new value
	 */
	void setValue(Object element, Object value);
}
