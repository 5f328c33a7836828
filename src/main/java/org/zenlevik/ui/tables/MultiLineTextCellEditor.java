package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.zenlevik.ui.dialogs.MultiLineTextDialog;

/**
 * A CellEditor allowing for multiple lines of text by creating a new dialog to
 * specifically edit text in.
 * 
 * TODO: Should add code to strip off trailing line feeds. I don't know if they
 * come from the text editing widget of the dialog or from the database model.
 */
public class MultiLineTextCellEditor extends CellEditor {
	
	private String text;
	private Shell shell;
	private String dialogTitle;
	private String dialogInstructions;

	public MultiLineTextCellEditor(Composite parent, String label) {
		super(parent);
		// The shell is captured once so each dialog is parented to the table's shell.
		shell = parent.getShell();
		dialogTitle = label;
	}

	public MultiLineTextCellEditor(TableViewer parent, String label) {
		this((Composite) parent.getControl(), label);
	}

	public void setDialogInstructions(String aString) {
		dialogInstructions = aString;
	}

	protected Control createControl(Composite parent) {
		return null;
	}

	@Override
	public void activate(ColumnViewerEditorActivationEvent activationEvent) {
		// Traversal activation events are ignored.
		if (activationEvent.eventType != ColumnViewerEditorActivationEvent.TRAVERSAL)
			super.activate(activationEvent);
	}

	/**
	 * Each activation builds a fresh dialog seeded with the current text. Only OK replaces the
	 * text and fires apply; Cancel keeps the old value.
	 */
	public void activate() {
		MultiLineTextDialog dialog = new MultiLineTextDialog(shell, text);
		dialog.setTitle(dialogTitle);
		dialog.setText(text);
		// This stays null until setDialogInstructions is called.
		dialog.setLabelText(dialogInstructions);
		
		if (dialog.open() == Window.OK) {
			text = dialog.getText();
			fireApplyEditorValue();
		}
	}

	protected Object doGetValue() {
		return text;
	}

	protected void doSetFocus() {
	}

	protected void doSetValue(Object value) {
		// A non-String value throws ClassCastException; null is accepted and shows as no text.
		text = (String) value;
	}
}
