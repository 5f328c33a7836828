package org.zenlevik.ui.forms;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * This class is a singleton display filter that listens for focus changes and updates the actions of the active
 * BaseFormPage. The filters are installed while at least one BaseFormEditor is registered, so the set of open
 * editors is tracked: the filters are added with the first editor and removed with the last one.
 */
class GlobalActionsFocusListener
   implements Listener {

    private static final GlobalActionsFocusListener INSTANCE = new GlobalActionsFocusListener();
    private static final Set<BaseFormEditor> OPEN_EDITORS = new HashSet<BaseFormEditor>();

    static public void registerEditor(BaseFormEditor anEditor) {
        Assert.isNotNull(anEditor, "anEditor");
        // Set.add returns false for an editor already registered, so the filters are added only
        // when the set grows from empty to one. Display filters then see focus changes of every
        // control on the display.
        if (OPEN_EDITORS.add(anEditor) && (OPEN_EDITORS.size() == 1)) {
            // first one opened - enable it.
            EclipseUIUtils.getActiveWorkbenchShell().getDisplay().addFilter(SWT.FocusIn, INSTANCE);
            EclipseUIUtils.getActiveWorkbenchShell().getDisplay().addFilter(SWT.FocusOut, INSTANCE);
        }
        // other "duplicates" exist. Ignore.
    }

    static public void unregisterEditor(BaseFormEditor anEditor) {
        Assert.isNotNull(anEditor, "anEditor");
        // Unregistering an unknown editor, or the same one twice, changes nothing. The filters are
        // removed only when the last registered editor leaves.
        if (OPEN_EDITORS.remove(anEditor) && OPEN_EDITORS.isEmpty()) {
            // removed last one - disable it.
            EclipseUIUtils.getActiveWorkbenchShell().getDisplay().removeFilter(SWT.FocusIn, INSTANCE);
            EclipseUIUtils.getActiveWorkbenchShell().getDisplay().removeFilter(SWT.FocusOut, INSTANCE);
        }
        // others exist. Keep on listening....
    }

    @Override
    public void handleEvent(Event anEvent) {
        // Focus events from any window reach this filter, so they are ignored unless a form page
        // is active.
        BaseFormPage zenlevikPage = BaseFormPage.getActiveZenlevikFormPage();

        if (zenlevikPage != null) {

            if (anEvent.type == SWT.FocusIn) {
                handleFocusIn(anEvent, zenlevikPage);
            }
            if (anEvent.type == SWT.FocusOut) {
                handleFocusOut(anEvent, zenlevikPage);
            }
        }
    }

    protected void handleFocusIn(Event anEvent, BaseFormPage pg) {

        // Only Text widgets set actions on focus gain; other controls leave the actions as they
        // were.
        if (anEvent.widget instanceof Text) {
            pg.updateActions((Control) anEvent.widget);
        }
    }

    protected void handleFocusOut(Event anEvent, BaseFormPage pg) {
        // Every focus loss clears the actions, whatever the widget.
        pg.updateActions(StructuredSelection.EMPTY);
    }

}
