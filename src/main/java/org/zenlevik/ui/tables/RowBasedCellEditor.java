package org.zenlevik.ui.tables;

/**
 * RowBasedEMFEditingSupport calls setInput every time an editor is requested for a row.
 */
public interface RowBasedCellEditor {
	
	/**
	 * Set the object being edited. For cell editors that need access to multiple
	 * table elements (such as checkboxes where only one can be checked, or
	 * others need to be updated.)
	 * @param element the model object.
	 */
	public void setInput(Object element);
}
