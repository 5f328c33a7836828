package org.zenlevik.ui.viewers;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts a table viewer by one column when the column's header is clicked. A second click
 * reverses the order, and the table shows the sort column and direction.
 */
public abstract class ColumnViewerSorter extends ViewerComparator
{
	private static final int ASC = 1;

	private static final int DESC = -1;

	private int direction = ASC;

	public ColumnViewerSorter(final TableViewer viewer, final TableColumn column) {
		column.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only a click on the column that already sorts reverses; a click on another
				// column's header starts that column in ascending order.
				if (viewer.getComparator() == ColumnViewerSorter.this) {
					direction = -direction;
				} else {
					direction = ASC;
				}
				viewer.getTable().setSortColumn(column);
				viewer.getTable().setSortDirection(direction == ASC ? SWT.UP : SWT.DOWN);
				if (viewer.getComparator() == ColumnViewerSorter.this) {
					viewer.refresh();
				} else {
					viewer.setComparator(ColumnViewerSorter.this);
				}
			}
		});
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		return direction == DESC ? -doCompare(viewer, e1, e2) : doCompare(viewer, e1, e2);
	}

	/**
	 * Compares two elements in ascending order of this column.
	 * 
	 * @param viewer the viewer
	 * @param e1 the first element
	 * @param e2 the second element
	 * @return a negative number, zero, or a positive number as e1 sorts before, with or after e2
	 */
	protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}
