package org.zenlevik.ui.forms.actions;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Control;

/**
 * Wrapper around Browser for standard edit menu commands
 * 
 * @see ActionFactory
 */
public class BrowserActionHandler implements IFormActionHandler {
    
    /**
     * @param browser the browser control
     * @param javaScriptToExecute the script to run in the browser
     * @return the result of the browser's execute call
     */
    protected boolean execute(Control browser, String javaScriptToExecute) {
        // The control must be a Browser, else ClassCastException. The result only says whether the
        // script ran without error, not whether anything was copied or changed.
        return ((Browser) browser).execute(javaScriptToExecute);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#copy(org.eclipse.swt.widgets.Control)
     */
    public boolean copy(Control focusedControl) {
        // Calls a function named copy in the loaded page, so it works only if the page provides
        // one. The same holds for cut, paste and selectAll below.
        return execute(focusedControl, "copy()");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#cut(org.eclipse.swt.widgets.Control)
     */
    public boolean cut(Control focusedControl) {
        return execute(focusedControl, "cut()");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#paste(org.eclipse.swt.widgets.Control)
     */
    public boolean paste(Control focusedControl) {
        return execute(focusedControl, "paste()");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#selectAll(org.eclipse.swt.widgets.Control)
     */
    public boolean selectAll(Control focusedControl) {
        return execute(focusedControl, "selectAll()");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zenlevik.ui.forms.actions.IFormActionHandler#delete(org.eclipse.swt.widgets.Control)
     */
    public boolean delete(Control focusedControl) {
        // Delete is never handled for a browser; false leaves it unhandled.
        return false;
    }
    
}
