/*
 * A borderless, on-top popup whose body is built by a CompositeProvider. createDialogArea asks the
 * provider for a composite inside the popup's area and lets it fill both directions, optionally
 * with a fixed width hint. adjustBounds places the popup at the provider's location, or at the
 * mouse cursor when that location is null, 5 pixels lower.
 */
package org.zenlevik.ui.dialogs;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CompositeHoverPopup extends PopupDialog {
	public interface CompositeProvider {
		public Composite createHoverContent(Composite parent);
		public Point getHoverLocation();
	}

	private CompositeProvider contentProvider;
	private int width;

	public CompositeHoverPopup(Shell parentShell, CompositeProvider contentProvider) {
		this(parentShell, contentProvider, -1);
	}

	public CompositeHoverPopup(Shell parentShell, CompositeProvider contentProvider, int width) {
		// Takes focus on open, keeps neither size nor location, and shows no menu, title or info
		// text.
		super(parentShell, SWT.NO_TRIM | SWT.ON_TOP | SWT.RESIZE, true, false, false, false, false, null, null);
		
		this.contentProvider = contentProvider;
		this.width = width;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		Composite innerComposite = contentProvider.createHoverContent(composite);
		innerComposite.setLayoutData(layoutData);

		// -1 leaves the content at its preferred width. Changing widthHint after setLayoutData
		// still takes effect because the control holds this same GridData object.
		if(width != -1) {
			layoutData.widthHint = width;
		}
		
		return composite;
	}

	protected void adjustBounds() {
		Point location = contentProvider.getHoverLocation();
		if (location == null) {
			location = getShell().getDisplay().getCursorLocation();
		}
		getShell().setLocation(location.x, location.y + 5);
	}
}
