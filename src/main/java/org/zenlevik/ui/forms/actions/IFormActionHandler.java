package org.zenlevik.ui.forms.actions;

import org.eclipse.swt.widgets.Control;

/**
 * Defines an interface for a handler that can be registered in the FormActionHandler
 * for a Control class.
 *
 * All of the methods should return true if the operation is handled or false if it is
 * not.
 *
 * @see FormActionHandler
 * @see FormActionHandler#registerInstance
 */
public interface IFormActionHandler {
    /**
     * Handles the copy operation.
     * 
     * @param focusedControl the control on which the operation should be applied.
     * @return True if successfully handled, false if not.
     */
    public boolean copy(Control focusedControl);

    /**
     * Handles the cut operation.
     * 
     * @param focusedControl the control on which the operation should be applied.
     * @return True if successfully handled, false if not.
     */
    public boolean cut(Control focusedControl);

    /**
     * Handles the paste operation.
     * 
     * @param focusedControl the control on which the operation should be applied.
     * @return True if successfully handled, false if not.
     */
    public boolean paste(Control focusedControl);
   
    /**
     * Handles the selectAll operation.
     * 
     * @param focusedControl the control on which the operation should be applied.
     * @return True if successfully handled, false if not.
     */
    public boolean selectAll(Control focusedControl);
   
    /**
     * Handles the delete operation.
     * 
     * @param focusedControl the control on which the operation should be applied.
     * @return True if successfully handled, false if not.
     */
    public boolean delete(Control focusedControl);
}
