package org.zenlevik.ui.dialogs;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog with a window title, whose subclasses fill their widgets in populateView.
 */
public class BaseDialog extends TrayDialog {
	private String title;

	public BaseDialog(Shell parentShell, String title) {
		super(parentShell);
		this.title = title;
	}

	/**
	 * Takes effect when the shell is configured, so it must be called before the dialog opens.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// SWT rejects a null shell text, so a null title leaves the window untitled.
		if (title != null)
			newShell.setText(title);
	}

	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// The dialog area and buttons exist now, so subclasses can fill them with values.
		populateView();
		return contents;
	}

	/**
	 * Hook for subclasses to put their values into the widgets of the dialog area. Does nothing
	 * by default.
	 */
	protected void populateView() {
	}
}
