package org.zenlevik.ui.controls;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * This interface can be used by classes that wish to interact
 * with a <code>ModelEditor</code>.
 * 
 */
public interface ModelEditorListener
  {
    /**
     * Called when the model is set in the editor.
     * 
     * @param model The EObject model set in the editor.
     */
    public void modelSet(EObject model);

    /**
     * Called when an editing domain is set in the editor.
     * 
     * @param editingDomain The editing domain set in the editor.
     */
    public void editingDomainSet(EditingDomain editingDomain);
    
    /**
     * An empty adapter implementation.
     */
    public static class Adapter implements ModelEditorListener
      {
        /**
         * Both callbacks do nothing, so a subclass overrides only the one it needs and is not
         * affected if more callbacks are added.
         */
        public void editingDomainSet(EditingDomain editingDomain)
          {
          }

        public void modelSet(EObject newModel)
          {
          }
      }
  }
