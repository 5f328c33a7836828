/*
 * A resource selection dialog that swaps its filter for EnhancedResourceFilter through the
 * createFilter hook, so every filter the dialog builds runs the constructor below after the
 * standard ResourceFilter setup.
 */
package org.zenlevik.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.dialogs.FilteredResourcesSelectionDialog;

public class EnhancedFilteredResourcesSelectionDialog extends FilteredResourcesSelectionDialog {

	public EnhancedFilteredResourcesSelectionDialog(Shell shell,
			boolean multi, IContainer container, int typesMask) {
		super(shell, multi, container, typesMask);
	}

	@Override
	protected FilteredItemsSelectionDialog.ItemsFilter createFilter() {
		return new EnhancedResourceFilter();
	}
	
	protected class EnhancedResourceFilter extends ResourceFilter{

		public EnhancedResourceFilter() {
			super();
			// The cast assumes the pattern control is a Text. A null control skips the override
			// and leaves the matcher as ResourceFilter set it.
			Text patternControl = (Text) getPatternControl();
			// a lone "*" pattern is handed straight to the matcher
			if(patternControl != null && patternControl.getText().equals("*")){
				patternMatcher.setPattern(patternControl.getText());
			}
		}
		
	}

}
