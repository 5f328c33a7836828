package org.zenlevik.ui.databinding.swt;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Interface for helping use of the data binding generator with SWT composites.
 * By implementing this interface your custom SWT classes you can use them
 * in data binding without implementing your own SWTObservableProvider.
 */

public interface ITreeViewer {
    
    /**
     * Provide the tree viewer of this custom composite class.
     * @return the tree viewer
     */
    public TreeViewer getTreeViewer();
    
    /**
     * Provide the tree item of this tree viewer.
     * @return the tree item
     */
    public TreeItem getTreeItem();
    
    /**
     * Decide if a full refresh should be performed when changing the value in the tree hierarchy.
     * @return true for a full refresh, false for an update of the item only
     */
    public boolean shouldRefresh();

}
