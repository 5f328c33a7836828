package org.zenlevik.ui.controls;

/**
 * This interface can be used to implement a listener that will
 * be notified when the content of a StructuredViewer changes.
 * 
 */
public interface IStructuredViewerContentListener
  {
    /**
     * Called when the contents of a viewer change.
     */
    public void contentChanged();
  }
