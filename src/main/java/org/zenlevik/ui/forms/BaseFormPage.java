/*
 * A base form page that adds a help context, hyperlinks which switch editor pages, and
 * focus-driven global actions. The focused control is found inside the managed form; getSelection
 * maps it to a selection, updateActions passes that selection to a
 * SelectionDrivenActionContributor, and performGlobalAction hands the same control to
 * FormActionHandler. Subclasses must supply setWidgetIDs, which createPartControl calls once the
 * superclass has built the controls. setHelpContextID has to be called before the form content is
 * created, or no help button is added.
 */
package org.zenlevik.ui.forms;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.zenlevik.ui.HelpAction;
import org.zenlevik.ui.forms.actions.FormActionHandler;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.util.HelpUtils;

/**
 * <code>BaseFormPage</code> builds on the <code>FormPage</code> class
 * by associating it with a help context ID, adding hyperlink listener capabilities,
 * and associating it with action invocation/enablement support.
 */
public abstract class BaseFormPage
    extends FormPage {

    /**
     * One shared selection, offset 0 and length 1, reported for any focused Text whatever its real
     * caret or selection.
     */
    private static final TextSelection DEFAULT_TEXT_SELECTION = new TextSelection(0, 1);

    private String helpContextID;

    /**
     * Built lazily on first request and reused, so every hyperlink on the page shares one
     * listener.
     */
    private IHyperlinkListener showPageLinkListener; //ShowPageLinkListener


    /**
     * Gives null when no BaseFormEditor is active or when that editor's active page is not a
     * BaseFormPage.
     */
    public static BaseFormPage getActiveZenlevikFormPage() {
        BaseFormPage zenlevikPage = null;
        BaseFormEditor zenlevikEditor = BaseFormEditor.getActiveZenlevikEditor();
        if (zenlevikEditor != null) {
            IFormPage activeEditorPage = zenlevikEditor.getActivePageInstance();
            if (activeEditorPage instanceof BaseFormPage) {
                zenlevikPage = (BaseFormPage) activeEditorPage;
            }
        }

        return zenlevikPage;
    }


    public BaseFormPage(FormEditor editor, String id, String title) {
        super(editor, id, title);
    }

    public ISelection getSelection() {
        return getSelection(getFocusControl());
    }

    /**
     * Any control that is not a Text, including a null one, yields StructuredSelection.EMPTY.
     */
    public ISelection getSelection(Control focusedControl) {
        ISelection selection = StructuredSelection.EMPTY;
        if (focusedControl instanceof Text) {
            // By default, just highlight the first char of the text box
            selection = DEFAULT_TEXT_SELECTION;
        }
        return selection;
    }

    public void setHelpContextID(String id) {
        helpContextID = id;
    }

    protected String getHelpContextID() {
        return helpContextID;
    }

    public void createPartControl(Composite parent) {
        super.createPartControl(parent);

        // Runs after super.createPartControl so the widgets that get IDs already exist.
        setWidgetIDs();
    }

    /**
     * The part control is set by createPartControl, so this is false until the page has been
     * shown.
     */
    public boolean isInitialized() {
        return getPartControl() != null;
    }

    public boolean isDisposed() {
        return getPartControl().isDisposed();
    }

    public boolean isValid() {
        return isInitialized() && !isDisposed();
    }

    protected abstract void setWidgetIDs();

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
     */
    protected void createFormContent(IManagedForm managedForm) {
        ScrolledForm form = managedForm.getForm();
        FormToolkit toolkit = managedForm.getToolkit();
        // Read at content creation time, so only an ID set beforehand adds the help button and
        // help binding.
        String helpID = getHelpContextID();

        toolkit.decorateFormHeading(form.getForm());

        if (helpID != null) {
            form.getToolBarManager().add(new HelpAction(helpID));
            form.updateToolBar();

            HelpUtils.setHelpID(getPartControl(), helpID);
        }
    }


    public void prepareToSave(EditingDomain editingDomain) {
        // Default implementation does nothing
    }


    protected IHyperlinkListener getShowPageHyperlinkListener() {
        if (showPageLinkListener == null) {
            showPageLinkListener = new HyperlinkAdapter() {
                public void linkActivated(HyperlinkEvent event) {
                    // ObjectUtils.toString turns a null href into an empty string; otherwise the
                    // href must equal a page ID, so a link with href "details" opens the page
                    // whose ID is "details".
                    String pageID = ObjectUtils.toString(event.getHref());
                    getEditor().setActivePage(pageID);
                }
            };
        }

        return showPageLinkListener;
    }

    /**
     * Each stage, missing managed form, disposed form, or no live focused child, gives null
     * instead of a disposed control.
     */
    protected Control getFocusControl() {
        IManagedForm form = getManagedForm();
        if (form == null) {
            return null;
        }
        Composite formContainer = form.getForm();
        if ((formContainer == null) || formContainer.isDisposed()) {
            return null;
        }
        Control focusControl = EclipseUIUtils.getFocusedChild(formContainer);
        if ((focusControl == null) || focusControl.isDisposed()) {
            return null;
        }
        return focusControl;
    }

    /**
     * Decided by focus alone: true only when the focused control is a Text.
     */
    public boolean canPaste(Clipboard clipboard) {
        boolean canPaste = false;
        Control focusControl = getFocusControl();
        canPaste = focusControl instanceof Text;
        return canPaste;
    }

    /**
     * The focused control may be null; it is passed on as is and the handler's result is returned.
     */
    public boolean performGlobalAction(String actionId) {
        Control focusControl = getFocusControl();
        return FormActionHandler.execute(actionId, focusControl);
    }

    public void updateActions(Control focusedControl) {
        updateActions(getSelection(focusedControl));
    }

    /**
     * Only a contributor of type SelectionDrivenActionContributor is updated; any other
     * contributor is left alone.
     */
    public void updateActions(ISelection selection) {
        IEditorActionBarContributor contributor = getEditorSite().getActionBarContributor();
        if (contributor instanceof SelectionDrivenActionContributor) {
            ((SelectionDrivenActionContributor) contributor).updateSelectableActions(selection);
        }
    }
}
