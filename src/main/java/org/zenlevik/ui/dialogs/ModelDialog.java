/*
 * A base dialog that carries one model object of type T through setModel and getModel. It opens as
 * a resizable, application-modal window with help turned off and a 425 by 175 initial size.
 */
package org.zenlevik.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog bound to a "model" object.
 */
public abstract class ModelDialog<T> extends BaseDialog {
	private T model;

	public ModelDialog(Shell parentShell) {
		this(parentShell, null);
	}

	public ModelDialog(Shell parentShell, String title) {
		super(parentShell, title);
		// Replaces the whole shell style rather than adding bits to the current one.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setHelpAvailable(false);
	}
	
	public void setModel(T model) {
		this.model = model;
	}
	
	public T getModel() {
		return model;
	}

	protected Point getInitialSize() {
		return new Point(425, 175);
	}
}
