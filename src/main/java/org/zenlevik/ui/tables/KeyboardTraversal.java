package org.zenlevik.ui.tables;

import java.lang.reflect.Method;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * Sets up keyboard cell editing for a table and allows Tab traversal past
 * cells in columns that cannot be focused.
 * @todo this class is not essential. Would be better if there was a way to make
 * those cells non-selectable.
 * @todo this class belongs in the sub-package for EMF table stuff.
 *
 */
public class KeyboardTraversal {
	/**
	 * Resolved once when the class loads; if the lookup fails, class initialization fails and no
	 * instance can be created.
	 */
	private static final Method ProcessTraversalMethod;
	/** feature flags passed to TableViewerEditor.create() */
	private static final int TraversalStyles = ColumnViewerEditor.TABBING_HORIZONTAL
			| ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR | ColumnViewerEditor.TABBING_VERTICAL
			| ColumnViewerEditor.KEYBOARD_ACTIVATION;

	static {
		// Make the processTraverseEvent method accessible
		try {
			// The lookup is bound to this exact parameter list (int, ViewerRow, TraverseEvent); a
			// different signature fails at load time.
			ProcessTraversalMethod = ColumnViewerEditor.class.getDeclaredMethod(
					"processTraverseEvent", int.class, ViewerRow.class,
					TraverseEvent.class);
			ProcessTraversalMethod.setAccessible(true);
		} catch (Exception ex) {
			throw new RuntimeException(
					"Could not access method ColumnViewerEditor.processTraverseEvent()"
							+ " - has Eclipse API changed?", ex);
		}
	}

	/** column numbers that cannot be navigated to via keyboard */
	private int[] nonFocusableColumns;

	/**
	 * The array is kept by reference, not copied, so later changes to it change which columns are
	 * skipped. A null array skips no columns.
	 */
	public KeyboardTraversal(TableViewer aViewer, int[] aNonFocusableColumns) {
		nonFocusableColumns = aNonFocusableColumns;
		init(aViewer);
	}
	
	protected void init(TableViewer aViewer) {
		// Table focus behavior
		FocusCellOwnerDrawHighlighter focusHighlighter = new FocusCellOwnerDrawHighlighter(
				aViewer);
		final TableViewerFocusCellManager focusManager = new TableViewerFocusCellManager(
				aViewer, focusHighlighter);
		// Define editor activation; a key press only activates on Enter or space
		ColumnViewerEditorActivationStrategy activationStrategy = new ColumnViewerEditorActivationStrategy(
				aViewer) {
			protected boolean isEditorActivationEvent(
					ColumnViewerEditorActivationEvent event) {
				// Traversal, mouse clicks and programmatic activation always activate. A key press
				// activates only on Enter or space. Any other type never activates.
				if (event.eventType != ColumnViewerEditorActivationEvent.TRAVERSAL
						&& event.eventType != ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						&& event.eventType != ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
						&& !(event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED
								&& (event.keyCode == SWT.CR || event.character == ' '))
						&& event.eventType != ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
					return false;
				}
				return true;
			}

		};
		TableViewerEditor.create(aViewer, focusManager, activationStrategy,
				TraversalStyles);
		// Tab out of a non-focusable cell is handed to the editor's own traversal so focus moves
		// past it. Other keys and other columns pass through unchanged.
		aViewer.getTable().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {
				ViewerCell cell = focusManager.getFocusCell();
				final boolean isTabTraversal = event.detail == SWT.TRAVERSE_TAB_NEXT
						|| event.detail == SWT.TRAVERSE_TAB_PREVIOUS;
				// A null focus cell counts as focusable, so nothing happens before any cell has
				// focus.
				final boolean isColumnNonFocusable = isNonFocusableColumn(cell);
				if (isColumnNonFocusable && isTabTraversal) {
					ColumnViewerEditor editor = aViewer
							.getColumnViewerEditor();
					try {
						// The current column index and row are passed so the editor finds the next
						// or previous cell starting from here.
						KeyboardTraversal.ProcessTraversalMethod.invoke(
								editor, new Integer(cell.getColumnIndex()), cell
										.getViewerRow(), event);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/**
	 * Determine whether or not a column cannot be focused on via keyboard.
	 * @todo column numbers should be column names, so we can tweak the column
	 * order in the editor without breaking this stuff.
	 * @param aCell
	 * @return true if the column is in the configured set of non-focusable columns.
	 */
	protected boolean isNonFocusableColumn(ViewerCell aCell) {
		if (aCell != null
				&& ArrayUtils.contains(nonFocusableColumns, 
						aCell.getColumnIndex()))
			return true;

		return false;
	}
}
