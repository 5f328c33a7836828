package org.zenlevik.ui.forms;

import org.eclipse.jface.viewers.ISelection;

/**
 * Contributes actions whose state depends on the current selection.
 */
public interface SelectionDrivenActionContributor {
    /**
     * Called with the current selection so the implementer can enable or disable its actions.
     */
    void updateSelectableActions(ISelection selection);
}
