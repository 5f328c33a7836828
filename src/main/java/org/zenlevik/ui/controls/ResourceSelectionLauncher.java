package org.zenlevik.ui.controls;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

public class ResourceSelectionLauncher {

	/**
	 * Opens a dialog to choose a file of the workspace. The parameters are not read.
	 * 
	 * @return the first chosen file, or <code>null</code> if the dialog was cancelled
	 */
	public IResource launch(ResourceSelectionControlParameters parameters) {
		// Display.getCurrent() is null off the UI thread, so this must run on the UI thread.
		ResourceListSelectionDialog dialog = new ResourceListSelectionDialog(Display.getCurrent().getActiveShell(),
				ResourcesPlugin.getWorkspace().getRoot(), IResource.FILE);
		dialog.open();
		Object result[] = dialog.getResult();
		// A cancelled dialog leaves the result null. Only the first selected resource is returned.
		if (result != null && result.length > 0 && result[0] instanceof IResource) {
			return (IResource) result[0];
		}
		return null;
	}
}
