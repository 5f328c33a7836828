/*
 * Edits a table cell through a ModelDialog instead of an in-place control: doSetValue stores the
 * viewer's value in model, activate passes it to the dialog, and on OK the dialog's model replaces
 * it and is applied to the viewer.
 */
package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.zenlevik.ui.dialogs.ModelDialog;

/**
 * A cell editor that manages a dialog editor that works on a model. The model
 * handling is hidden behind a ModelDialog object.
 * 
 */
public class ModelDialogButtonCellEditor<T> extends CellEditor {
	private ModelDialog<T> dialog;
	private T model;

	public ModelDialogButtonCellEditor(Composite parent, ModelDialog<T> aDialog) {
		super(parent);
		dialog = aDialog;
	}

	public ModelDialogButtonCellEditor(TableViewer parent, ModelDialog<T> aDialog) {
		this((Composite) parent.getControl(), aDialog);
	}

	/**
	 * No control is created, so nothing is drawn in the cell and doSetFocus has nothing to focus.
	 */
	protected Control createControl(Composite parent) {
		return null;
	}

	@Override
	public void activate(ColumnViewerEditorActivationEvent activationEvent) {
		// Traversal activation events are ignored.
		if (activationEvent.eventType != ColumnViewerEditorActivationEvent.TRAVERSAL)
			super.activate(activationEvent);
	}

	public void activate() {
		dialog.setModel(model);
		// On cancel, model keeps its old value and nothing is applied.
		if (dialog.open() == Window.OK) {
			model = dialog.getModel();
			fireApplyEditorValue();
		}
	}

	protected Object doGetValue() {
		return model;
	}

	protected void doSetFocus() {
	}

	@SuppressWarnings("unchecked")
	protected void doSetValue(Object value) {
		model = (T) value;
	}
}
