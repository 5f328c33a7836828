/*
 * Edits one string in a wrapped, scrolling multi-line text box beneath a wrapping label. text and
 * labelText are the stored values, and the setters also push them into the widgets while those
 * exist. populateView copies both into the widgets once createDialogArea has built them. okPressed
 * copies the edited text back, so getText returns it after the dialog closes; cancelling leaves
 * text as last set.
 */
package org.zenlevik.ui.dialogs;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MultiLineTextDialog extends BaseDialog {
	private String text;
	private Composite container;
	private Label label;
	private String labelText;
	private Text textWidget;

	public MultiLineTextDialog(Shell parentShell) {
		this(parentShell, null);
	}

	public MultiLineTextDialog(Shell parentShell, String title) {
		super(parentShell, title);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setHelpAvailable(false);
		labelText = "";
	}
	
	public void setText(String newText) {
		this.text = newText;
		// Before the widgets exist, or after the dialog closed and disposed them, the text is only
		// stored, and populateView pushes it later.
		if(textWidget != null && !textWidget.isDisposed())
			textWidget.setText(widgetSafeText(text));
	}
	
	/**
	 * SWT widgets reject null text, so setText(null) stores null but shows an empty box.
	 */
	protected String widgetSafeText(String aString) {
		return (String) ObjectUtils.defaultIfNull(aString, "");
	}

	public String getText() {
		return text;
	}
	
	public void setLabelText(String newText) {
		labelText = newText;
		if(label != null && !label.isDisposed()) {
			label.setText(widgetSafeText(newText));
		}
	}

	protected Point getInitialSize() {
		return new Point(500, 300);
	}

	protected Control createDialogArea(Composite parent) {
		container = (Composite) super.createDialogArea(parent);

		GridLayout mainLayout = new GridLayout();
		mainLayout.numColumns = 1;
		container.setLayout(mainLayout);

		label = new Label(container, SWT.WRAP);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.BOTTOM, false, false));
		textWidget = new Text(container, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		textWidget.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		return container;
	}
	
	/**
	 * Must run after createDialogArea, because it uses label, textWidget and container without
	 * null checks. The layout call resizes the label to fit its new text.
	 */
	protected void populateView() {
		label.setText(widgetSafeText(labelText));
		textWidget.setText(widgetSafeText(text));
		container.layout();
	}
	
	/**
	 * The widget is read before super.okPressed closes the dialog and disposes the widgets.
	 */
	protected void okPressed() {
		text = textWidget.getText();
		super.okPressed();
	}
}
