package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.CellEditor;

/**
 * Decides which table values may be edited, so that a label provider can draw the values its
 * cell editor refuses as disabled.
 */
public interface CellEditablePolicy {

	/**
	 * @param editor the cell editor of the column (may be <code>null</code>)
	 * @param selectedObject the row's element
	 * @return <code>true</code> if the element's value may be edited
	 */
	public boolean isEditable(CellEditor editor, Object selectedObject);
}
