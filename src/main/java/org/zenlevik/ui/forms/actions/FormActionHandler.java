/*
 * Routes the standard edit commands to an IFormActionHandler chosen by the focused control's
 * class. Handlers live in a static map, seeded with Text and Browser handlers at class load;
 * unregistered classes and a null control fall back to a handler answering false, so the result of
 * getHandler can always be called.
 */
package org.zenlevik.ui.forms.actions;

import org.apache.commons.collections.map.DefaultedMap;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionFactory;

public class FormActionHandler {
    /**
     * Fallback handler: every operation reports "not handled" and does nothing to the control.
     */
    private static final IFormActionHandler NullHandler =  new IFormActionHandler(){
        public boolean copy(Control focusedControl) {
            return false;
        }
        public boolean cut(Control focusedControl) {
            return false;
        }
        public boolean paste(Control focusedControl) {
            return false;
        }
        public boolean selectAll(Control focusedControl) {
            return false;
        }
        public boolean delete(Control focusedControl) {
            return false;
        }
    };

    private static DefaultedMap handlers = new DefaultedMap(NullHandler);
    static {
        handlers.put(Text.class, new TextControlActionHandler());
        handlers.put(Browser.class, new BrowserActionHandler());
    }

    /**
     * Replaces any handler already stored for the same class.
     */
    public static void registerInstance(Class<? extends Control> controlClass, IFormActionHandler handler){
        handlers.put(controlClass, handler);
    }

    public static IFormActionHandler getHandler(Control focusedControl){
        Class<?> controlClass = null;
        // Matching uses getClass(), not instanceof, so a Text subclass gets the fallback unless it
        // is registered itself; a null control looks up the absent null key and also gets the
        // fallback.
        if(focusedControl != null){
            controlClass = focusedControl.getClass();
        }
        return (IFormActionHandler)handlers.get(controlClass);
    }

    public static boolean execute(String actionID, Control focusedControl){
        IFormActionHandler handler = getHandler(focusedControl);
        // actionID must not be null, since equals is called on it; an id matching none of the five
        // commands returns false without calling the handler.
        if (actionID.equals(ActionFactory.CUT.getId())) {
            return handler.cut(focusedControl);
        }else if(actionID.equals(ActionFactory.COPY.getId())) {
            return handler.copy(focusedControl);
        }else if(actionID.equals(ActionFactory.PASTE.getId())) {
            return handler.paste(focusedControl);
        }else if(actionID.equals(ActionFactory.SELECT_ALL.getId())) {
            return handler.selectAll(focusedControl);
        }else if(actionID.equals(ActionFactory.DELETE.getId())){
            return handler.delete(focusedControl);
        }
        return false;
    }
    
    /**
     * These shortcuts skip the id comparison and call the matching handler method directly.
     */
    public static boolean copy(Control focusedControl){
        return getHandler(focusedControl).copy(focusedControl);
    }

    public static boolean cut(Control focusedControl){
        return getHandler(focusedControl).cut(focusedControl);
    }
    
    public static boolean delete(Control focusedControl) {
        return getHandler(focusedControl).delete(focusedControl);
    }

    public static boolean paste(Control focusedControl) {
        return getHandler(focusedControl).paste(focusedControl);
    }

    public static boolean selectAll(Control focusedControl) {
        return getHandler(focusedControl).selectAll(focusedControl);
    }
}
