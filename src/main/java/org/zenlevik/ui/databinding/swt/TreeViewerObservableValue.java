/*
 * Exposes the label text of one tree item as an observable string value. Setting a value ignores
 * the given object: the item's element is re-rendered through the viewer, and a change is fired
 * from the item's text before to its text after. The viewer, item and refresh choice are fetched
 * from the wrapped control on every call.
 */
package org.zenlevik.ui.databinding.swt;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.zenlevik.ui.databinding.AbstractSWTObservableValue;

/**
 * Custom implementation to support refreshing updated values in a tree hierarchy.
 */
public class TreeViewerObservableValue extends AbstractSWTObservableValue {
    
    private final ITreeViewer treeViewerControl;

    public TreeViewerObservableValue(ITreeViewer treeViewerControl) {
        super(treeViewerControl.getTreeViewer().getControl());
        this.treeViewerControl = treeViewerControl;
    }

    @Override
    public void doSetValue(Object value) {
        TreeViewer treeViewer = treeViewerControl.getTreeViewer();
        TreeItem treeItem = treeViewerControl.getTreeItem();
        // With no viewer or item, nothing is redrawn and no change event fires.
        if (treeViewer != null && treeItem != null) {
            String oldValue = treeItem.getText();
            if (treeViewerControl.shouldRefresh()) {
                // The true flag also updates the labels of the element's descendants, while update
                // with null properties relabels only this element.
                treeViewer.refresh(treeItem.getData(), true);
            } else {
                treeViewer.update(treeItem.getData(), null);
            }
            fireValueChange(Diffs.createValueDiff(
                    oldValue, treeItem.getText()));
        }
    }

    @Override
    public Object doGetValue() {
        TreeItem treeItem = treeViewerControl.getTreeItem();
        if (treeItem == null) {
            return "";
        } else {
            return treeItem.getText();
        }
    }

    @Override
    public Object getValueType() {
        return String.class;
    }
}
