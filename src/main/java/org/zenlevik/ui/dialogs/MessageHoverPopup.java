/*
 * Shows a wrapped text label in a borderless on-top popup near the mouse cursor. The text comes
 * from an IMessageProvider; constructors that take a plain String wrap it in
 * StaticMessageProvider, and those without a width pass -1. The message is read once, when
 * createDialogArea builds the label.
 */
package org.zenlevik.ui.dialogs;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MessageHoverPopup extends PopupDialog {

	/**
	 * Fixed-message provider reporting type NONE, used only by the String constructors.
	 */
	private static class StaticMessageProvider implements IMessageProvider {
		private String message;
		
		public StaticMessageProvider(String message) {
			this.message = message;
		}
		
		public String getMessage() {
			return message;
		}

		public int getMessageType() {
			return NONE;
		}
		
	}
	
	private IMessageProvider messageProvider;
	private int width;
	
	public MessageHoverPopup(Shell parentShell, String message) {
		this(parentShell, message, -1);
	}

	public MessageHoverPopup(Shell parentShell, String message, int width) {
		this(parentShell, new StaticMessageProvider(message), width);
	}

	public MessageHoverPopup(Shell parentShell, IMessageProvider messageProvider) {
		this(parentShell, messageProvider, -1);
	}

	public MessageHoverPopup(Shell parentShell, IMessageProvider messageProvider, int width) {
		super(parentShell, SWT.NO_TRIM | SWT.ON_TOP | SWT.RESIZE, true, false, false, false, false, null, null);
		this.messageProvider = messageProvider;
		this.width = width;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		Label lab = new Label(composite, SWT.WRAP);
		lab.setText(messageProvider.getMessage());
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.verticalIndent = 5;
		layoutData.horizontalIndent = 5;
		lab.setLayoutData(layoutData);
		
		// -1 keeps the label at its natural width. Any other value, e.g. 300, becomes the width
		// hint, so the SWT.WRAP label breaks its lines at about 300 pixels.
		if(width != -1) {
			layoutData.widthHint = width;
		}
		
		return composite;
	}

	protected void adjustBounds() {
		// Always follows the cursor and never consults the provider; the shell is placed 25 pixels
		// below it.
		Point location = getShell().getDisplay().getCursorLocation();
		getShell().setLocation(location.x,
				location.y + 25);
	}
}
