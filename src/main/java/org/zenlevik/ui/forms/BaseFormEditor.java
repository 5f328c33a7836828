/*
 * A base multi-page form editor that owns an SWT clipboard and routes selection and global actions
 * to its active page when that page is a BaseFormPage. The lifecycle order matters: init registers
 * the editor with GlobalActionsFocusListener, createPages builds the clipboard before the pages,
 * and dispose unregisters, releases the clipboard and only then calls the superclass.
 */
package org.zenlevik.ui.forms;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.zenlevik.ui.util.EditorUtils;

/**
 * <code>BaseFormEditor</code> creates a clipboard instance and provides some
 * convenience methods.
 *
 */

public abstract class BaseFormEditor
    extends FormEditor {

    private Clipboard clipboard;


    /**
     * Gives null both when no editor is active and when the active editor is some other type,
     * because instanceof is false for null.
     */
    public static BaseFormEditor getActiveZenlevikEditor() {
        BaseFormEditor zenlevikEditor = null;
        IEditorPart activeEditor = EditorUtils.getActiveEditor();
        if (activeEditor instanceof BaseFormEditor) {
            zenlevikEditor = (BaseFormEditor) activeEditor;
        }
        return zenlevikEditor;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.editor.FormEditor#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        super.init(site, input);
        // While any form editor is open, focus changes update the active page's actions.
        GlobalActionsFocusListener.registerEditor(this);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.editor.FormEditor#createPages()
     */
    protected void createPages() {
        // Created before super.createPages() so that pages built during that call already find a
        // clipboard through getClipboard().
        clipboard = new Clipboard(getContainer().getDisplay());
        super.createPages();
    }

    protected Clipboard getClipboard() {
        return clipboard;
    }

    /**
     * Gives null rather than an empty selection when the active page is not a BaseFormPage,
     * including when no page is active.
     */
    public ISelection getSelection() {
        IFormPage activePage = getActivePageInstance();
        if (activePage instanceof BaseFormPage) {
            return ((BaseFormPage) activePage).getSelection();
        } else {
            return null;
        }
    }

    public void performGlobalAction(String id) {
        ((BaseFormPage) getActivePageInstance()).performGlobalAction(id);
    }

    /**
     * Copy is always allowed here, and cut follows canCopy, so a subclass overriding canCopy
     * changes both.
     */
    public boolean canCopy(ISelection selection) {
        return true;
    }

    public boolean canCut(ISelection selection) {
        return canCopy(selection);
    }

    public boolean canPasteFromClipboard() {
        return true;
    }

    public void dispose() {
        GlobalActionsFocusListener.unregisterEditor(this);

        // The clipboard stays null if createPages never ran, so it is released only when it was
        // actually built.
        if (clipboard != null) {
            clipboard.dispose();
        }

        super.dispose();
    }
}
