package org.zenlevik.ui.controls;

public class ResourceSelectionLauncher {

	/**
	 * Has no effect, and the parameters are never read.
	 */
	public void launch(ResourceSelectionControlParameters parameters) {
	}
}
