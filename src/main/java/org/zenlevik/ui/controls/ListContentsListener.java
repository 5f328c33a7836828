package org.zenlevik.ui.controls;

/**
 * This interface is used to get messages when items are added to
 * or removed from a list.
 */
public interface ListContentsListener
  {
    /**
     * Called when an item has been added to the viewer.
     * @param newObject The item added.
     */
    public void itemAdded(Object newObject);
    
    /**
     * Called when an item has been removed from the viewer.
     * @param removedObject The item removed.
     */
    public void itemRemoved(Object removedObject);
  }
