/*
 * Performs the edit commands directly on an SWT Text widget; every method casts its argument to
 * Text, so it fits only controls registered under Text, and each reports the command as handled.
 */
package org.zenlevik.ui.forms.actions;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 *
 * wrapper around Text Control for standard edit menu commands
 * @see ActionFactory
 */
public class TextControlActionHandler implements IFormActionHandler {

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#copy(org.eclipse.swt.widgets.Control)
     */
    public boolean copy(Control focusedControl) {
        ((Text) focusedControl).copy();
        // Returns true whether or not anything was selected to copy.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#cut(org.eclipse.swt.widgets.Control)
     */
    public boolean cut(Control focusedControl) {
        ((Text) focusedControl).cut();
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#paste(org.eclipse.swt.widgets.Control)
     */
    public boolean paste(Control focusedControl) {
        ((Text) focusedControl).paste();
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#selectAll(org.eclipse.swt.widgets.Control)
     */
    public boolean selectAll(Control focusedControl) {
        ((Text) focusedControl).selectAll();
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#delete(org.eclipse.swt.widgets.Control)
     */
    public boolean delete(Control focusedControl) {
        // With no characters selected, the one just after the caret is selected so the command
        // acts like the Delete key; for example "abcdef" with the caret at 3 selects "d", and
        // inserting "" leaves "abcef".
        Text text = (Text) focusedControl;
        int count = text.getSelectionCount();
        if (count == 0) {
            int caretPos = text.getCaretPosition();
            text.setSelection(caretPos, caretPos + 1);
        }
        // Replace the selection with an empty string
        text.insert("");
        // Returns true whether or not anything was removed.
        return true;
    }

}
