package org.zenlevik.ui.tables;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.ui.images.ImageId;
import org.zenlevik.ui.images.SharedImages;

/**
 * Cell editor showing the value's label beside an ellipsis button. The button calls
 * openDialogBox, and a non-null result becomes the cell's value.
 */
public abstract class DialogButtonCellEditor extends DialogCellEditor {
	private ILabelProvider labelProvider;

	public DialogButtonCellEditor(ColumnViewer parent, ILabelProvider aLabelProvider) {
		// The control is built only once the label provider is set, because building it calls
		// updateContents.
		super();
		labelProvider = aLabelProvider;
		create((Composite) parent.getControl());
	}

	protected Button createButton(Composite parent) {
		Button button = new Button(parent, SWT.DOWN);
		button.setImage(SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__ELLIPSES));
		return button;
	}

	protected void updateContents(Object value) {
		getDefaultLabel().setText(labelProvider.getText(value));
	}
}
