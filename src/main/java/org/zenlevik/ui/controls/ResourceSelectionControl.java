/*
 * Lays out a text field with a button to its right. Pressing the button opens a workspace file
 * chooser and writes the chosen file's project-relative path into the field. setText fires a
 * FocusOut event on the text widget after changing it, so focus-out listeners see values set by
 * code as well as typed ones. An empty or null button text falls back to a message default.
 */
package org.zenlevik.ui.controls;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.ui.databinding.swt.ITextControl;

public class ResourceSelectionControl extends Composite implements ITextControl {

	private Button button;
	private Text text;

	public ResourceSelectionControl(Composite parent, int style) {
		this(parent, style, null, null);
	}

	public ResourceSelectionControl(Composite parent, int style, String initialText, String buttonText) {
		super(parent, style);
		initialize(initialText, buttonText);
	}

	private void initialize(String initialText, String buttonText) {
		GridLayout gridLayout = new GridLayout();

		// defaultIfEmpty gives the default for both null and "".
		buttonText = StringUtils.defaultIfEmpty(buttonText, Messages.ResourceSelectionControl_DEFAULT_BUTTON_TEXT);

		gridLayout = new org.eclipse.swt.layout.GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.makeColumnsEqualWidth = false;
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 0;
		// Zero margins and vertical spacing leave no padding around the text and button inside
		// this composite.
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		this.setLayout(gridLayout);

		text = new Text(this, SWT.BORDER);
		// SWT's Text.setText rejects null, so a null initial text becomes an empty string.
		text.setText(initialText == null ? StringUtils.EMPTY : initialText);
		// Only the text grabs horizontal space, so the button keeps its preferred width.
		text.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
		button = new Button(this, SWT.FLAT | SWT.PUSH);
		button.setText(buttonText);
		button.addSelectionListener(new CreateResourceSelectionListener());
	}

	public void showResourceSelectionDialog() {
		// The launcher does not read its parameter, so null is passed; this runs from the button
		// callback on the UI thread, which the launcher needs.
		IResource resource = new ResourceSelectionLauncher().launch(null);
		// A cancelled dialog gives null and leaves the text as it is.
		if (resource != null) {
			// A file at /proj/src/a.xml gives "src/a.xml".
			setText(resource.getProjectRelativePath().toString());
		}
	}

	private class CreateResourceSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			showResourceSelectionDialog();
		}
	}

	public void setText(String text) {
		this.text.setText(text);
		// With a null event SWT builds a fresh Event, so focus-out listeners receive the new value
		// as if the user had left the field.
		this.text.notifyListeners(SWT.FocusOut, null);
	}

	public String getText() {
		return text.getText();
	}

	public void setTextControl(Text text) {
		// Only the reference changes: the old widget stays in the layout, while later setText,
		// getText and setEnabled calls use the new one.
		this.text = text;
	}

	public Text getTextControl() {
		return text;
	}

	public void setButtonControl(Button button) {
		this.button = button;
	}

	public Button getButtonControl() {
		return button;
	}

	/**
	 * Enables or disables both children; the composite's own enabled state is left unchanged.
	 */
	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
		button.setEnabled(enabled);
	}
}
