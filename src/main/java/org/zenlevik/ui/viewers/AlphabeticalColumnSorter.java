/*
 * Orders table rows alphabetically, ignoring case, by the text the label provider shows for one
 * column.
 */
package org.zenlevik.ui.viewers;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

public class AlphabeticalColumnSorter extends ColumnViewerSorter
{
	private int columnNumber;
	private ITableLabelProvider labelProvider;
	
	public AlphabeticalColumnSorter(TableViewer viewer, TableColumn column, int columnIndex, ITableLabelProvider labelProvider) {
		super(viewer, column);
		this.columnNumber = columnIndex;
		this.labelProvider = labelProvider;
	}

	@Override
	protected int doCompare(Viewer viewer, Object object1, Object object2) {
		String label1 = labelProvider.getColumnText(object1, columnNumber);
		String label2 = labelProvider.getColumnText(object2, columnNumber);
		// Both labels must be non-null; for example, "apple" sorts before "Banana" because case is
		// ignored, so the result is negative.
		return label1.compareToIgnoreCase(label2);
	}
	
}
