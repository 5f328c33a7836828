package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.StructuredViewer;

/**
 * This interface should be implemented by any class wishing to
 * override the default behavior when moving elements
 * between the source (left-side) and target (right-side) viewers.
 *
 */
public interface ISourceTargetMoveHandler
  {
      /**
       * Values for the index argument: SOURCE (0) is the left viewer and TARGET (1) the right
       * viewer.
       */
      public static final int SOURCE = 0;
      public static final int TARGET = 1;

    /**
     * Moves the given elements from the source viewer to the target viewer.
     * 
     * @param index The index of the target viewer.
     * @param from  The viewer the elements should be moved from.
     * @param to    The target viewer
     * @param elements The elements that should be added to the target viewer.
     */
    public void moveItems(int index, StructuredViewer from, StructuredViewer to, Object[] elements);
    
    /**
     * Moves all the elements from the source viewer to the target viewer.
     * 
     * @param index The index of the target viewer.
     * @param from The viewer the elements should be moved from.
     * @param to The target viewer.
     */
    public void moveAll(int index, StructuredViewer from, StructuredViewer to);
  }
