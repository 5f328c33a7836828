package org.zenlevik.ui.databinding.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;

/**
 * Describes the cell editor of a table column.
 */
public class CellEditorDescriptor {

	/**
	 * @param tableViewer the table
	 * @param tableViewerColumn the column
	 * @return the column's cell editor; none (null) by default
	 */
	public CellEditor getCellEditor(TableViewer tableViewer, TableViewerColumn tableViewerColumn) {
		return null;
	}
}
