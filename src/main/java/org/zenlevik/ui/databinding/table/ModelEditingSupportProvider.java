package org.zenlevik.ui.databinding.table;

/**
 * Reads and writes the value a table cell edits.
 */
public interface ModelEditingSupportProvider {

	Object getValue(Object element);

	void setValue(Object element, Object value);
}
