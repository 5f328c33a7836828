/*
 * A Link widget that opens the clicked anchor's address in an external browser and logs any
 * failure instead of letting it propagate.
 */
package org.zenlevik.ui.controls;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.zenlevik.ui.ZenlevikUIPlugin;
import org.zenlevik.ui.util.EclipseUIUtils;

public class URLLink extends Link implements SelectionListener {

	public URLLink(Composite parent, int style) {
		super(parent, style);
		addSelectionListener(this);
	}

	/**
	 * SWT throws for subclasses of its widgets unless checkSubclass is overridden; this empty
	 * override allows the subclass.
	 */
	@Override
	protected void checkSubclass() {
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// For a Link, event.text holds the href of the clicked anchor.
		String url = event.text;
		try {
			EclipseUIUtils.openExternalBrowser(url);
		} catch (Exception ex) {
			ZenlevikUIPlugin.getDefault().logError("Error opening browser from link to " + url, ex);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}
}
