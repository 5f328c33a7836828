package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * This is the cell editor class that works well for any editing support that
 * works/responds via a selection dialog and an "edit" button.
 * 
 */
public abstract class SelectionDialogCellEditor extends DialogButtonCellEditor {

	/** Constructor
	 * 
	 * @param parent
	 * @param aLabelProvider
	 */
	public SelectionDialogCellEditor(ColumnViewer parent, ILabelProvider aLabelProvider) {
		super(parent, aLabelProvider);
	}

	/**
	 * Build the selection dialog.
	 */
	protected abstract SelectionDialog buildDialog(Shell parentShell);

	/**
	 * Open up a dialog box and get the resulting selection.
	 */
	protected Object openDialogBox(Control cellEditorWindow) {
		// Stays null when buildDialog returns null or the dialog is cancelled.
		Object result = null;

		// A subclass may return null here to skip opening any dialog.
		SelectionDialog dialog = buildDialog(cellEditorWindow.getShell());

		// Open and handle the result
		if ((dialog != null) && (dialog.open() == Window.OK)) {
			result = getDialogResult(dialog);
		}

		return result;
	}

	/**
	 * Get the result of a selection dialog.
	 * @param dialog
	 * @return the whole result array for multi-select dialogs, otherwise its
	 * first element.
	 */
	protected Object getDialogResult(SelectionDialog dialog) {
		// For single-select, getResult() must hold at least one entry after OK, since element 0 is
		// read directly.
		if (isMultiSelect()) return dialog.getResult();
		
		return (dialog.getResult())[0];
	}

	/**
	 * Is this a multi-select dialog?
	 * @return true for multi-select dialogs.
	 */
	protected boolean isMultiSelect() {
		// Subclasses override this to receive the whole result array.
		return false;
	}
}
