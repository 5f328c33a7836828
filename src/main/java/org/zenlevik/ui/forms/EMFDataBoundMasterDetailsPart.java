package org.zenlevik.ui.forms;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;
import org.zenlevik.ui.images.ImageId;
import org.zenlevik.ui.images.SharedImages;

/**
 * <p>
 * The default implementation of {@link IDetailsPageProvider} that supplies a list and detail pages where each detail page is mapped to an EClass.  See {@link #getPageKey(Object)} and {@link #initializeDetailPages(java.util.Map)} for more information.
 * </p><p>
 * Sub-classes are responsible for implementing the master section and a list which will supply elements for each detail page that is created by this class.  In order to speed up the creation time of both the master list and the detail pages, the list could be implemented using something like SWT's <code>SWT.VIRTUAL</code> style and only display the particular
 * details for each element when then item is shown.
 * </p>
 *
 */
public abstract class EMFDataBoundMasterDetailsPart
    extends MasterDetailsBlock
    implements IDetailsPageProvider {

    /** The list showing all of the elements of the EClass determined by the editor providing all of the contents for this page.  As elements get selected in this list, details of those items are shown in a details page. */
    private EMFDataBoundListComposite masterList;

    /** Map from EClass to details page showing attributes for that type. */
    private HashMap<EClass, EMFDataBoundDetailsPage> detailPages;


    /**
     * Initialize the map that acts as a pool for all of the detail pages that will be shown
     * in the details portion of the layout.
     * @see #initializeDetailPages(Map)
     */
    public EMFDataBoundMasterDetailsPart() {
        this.detailPages = new HashMap<EClass, EMFDataBoundDetailsPage>();
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers. The override must not rely on its instance fields.
        initializeDetailPages(detailPages);
    }


    /**
     * Sub-classes may use this method to create {@link EMFDataBoundDetailsPage}s specific to one or more of the EClasses that may be shown in this master details part.
     * @param pageMap the map from EClass to details page to fill
     */
    protected void initializeDetailPages(Map<EClass, EMFDataBoundDetailsPage> pageMap) {
        // Default implementation does nothing
    }


    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.MasterDetailsBlock#createContent(org.eclipse.ui.forms.IManagedForm)
     */
    public void createContent(IManagedForm managedForm) {
        super.createContent(managedForm);
        // sashForm only exists after super.createContent, so this must come after that call.
        sashForm.SASH_WIDTH = 5;
        // The cast relies on the body having a GridLayout, as set by
        // MasterDetailsBlock.createContent.
        GridLayout formLayout = (GridLayout) managedForm.getForm().getBody().getLayout();
        formLayout.marginWidth = 5;
        formLayout.marginHeight = 5;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.MasterDetailsBlock#createMasterPart(org.eclipse.ui.forms.IManagedForm,
     * org.eclipse.swt.widgets.Composite)
     */
    protected void createMasterPart(final IManagedForm managedForm,
                                    final Composite parent) {
        FormToolkit toolkit = managedForm.getToolkit();
        final Section masterSection = toolkit.createSection(parent, Section.TITLE_BAR | Section.DESCRIPTION);
        masterSection.setLayoutData(new GridData(GridData.FILL_BOTH));
        configureMasterSection(masterSection);
        createMasterSectionToolbar(masterSection, managedForm);

        // The subclass must return a non-null list, because it is used immediately below.
        masterList = createMasterList(masterSection, toolkit);
        masterList.adaptWith(toolkit);
        masterSection.setClient(masterList);

        final SectionPart sectionPart = new SectionPart(masterSection);
        masterList.addSelectionListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Forwards list selections to the managed form with the section part as source.
                // The details part then picks a page through getPageKey and getPage.
                managedForm.fireSelectionChanged(sectionPart, event.getSelection());
            }
        });
    }

    protected abstract void configureMasterSection(Section masterSection);

    protected abstract EMFDataBoundListComposite createMasterList(Section masterSection, FormToolkit toolkit);

    protected void createMasterSectionToolbar(final Section masterSection, final IManagedForm managedForm) {
        ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
        final ToolBar toolbar = toolBarManager.createControl(masterSection);
        // The cursor is an OS resource that the toolbar does not own. It is therefore disposed
        // together with the toolbar below.
        final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
        toolbar.setCursor(handCursor);
        // Cursor needs to be explicitly disposed
        toolbar.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                if (handCursor != null && !handCursor.isDisposed()) {
                    handCursor.dispose();
                }
            }
        });

        Action horizAction = new Action(null, IAction.AS_RADIO_BUTTON) {
            public void run() {
                sashForm.setOrientation(SWT.HORIZONTAL);
                managedForm.getForm().reflow(true);
            }
        };
        // Starts checked to match the sash form's default horizontal orientation. Each action
        // reflows the form after switching so sizes are recomputed.
        horizAction.setChecked(true);
        horizAction.setToolTipText(Messages.EMFDataBoundMasterDetailsPart_HorizontalLayout_tooltip);
        horizAction.setImageDescriptor(SharedImages.getInstance().getImageDescriptor(ImageId.MISC__LAYOUT_HORIZONTAL));

        Action vertAction = new Action(null, IAction.AS_RADIO_BUTTON) {
            public void run() {
                sashForm.setOrientation(SWT.VERTICAL);
                managedForm.getForm().reflow(true);
            }
        };
        vertAction.setChecked(false);
        vertAction.setToolTipText(Messages.EMFDataBoundMasterDetailsPart_VerticalLayout_tooltip);
        vertAction.setImageDescriptor(SharedImages.getInstance().getImageDescriptor(ImageId.MISC__LAYOUT_VERTICAL));

        toolBarManager.add(horizAction);
        toolBarManager.add(vertAction);
        // The toolbar control was created before any items were added. update(true) is what makes
        // the two actions appear.
        toolBarManager.update(true);
        masterSection.setTextClient(toolbar);
    }

    protected void createToolBarActions(final IManagedForm managedForm) {
        // Default implementation does nothing
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.MasterDetailsBlock#registerPages(org.eclipse.ui.forms.DetailsPart)
     */
    protected void registerPages(DetailsPart details) {
        details.setPageProvider(this);
    }

    /**
     * Must be called after createMasterPart, since masterList is null until then. Only pages
     * already in the map receive the domain.
     */
    public void setEditingDomain(EditingDomain domain) {
        masterList.init(domain);
        for (EMFDataBoundDetailsPage detailPage : detailPages.values()) {
            detailPage.setEditingDomain(domain);
        }
    }

    public void setModel(EObject model) {
        masterList.setModel(model);
    }

    public Object getPageKey(Object object) {
        // The key is the selected object's EClass, and a non-EObject selection fails the cast.
        // Lookup is by exact EClass, so a subclass of a mapped EClass gets no page.
        return ((EObject) object).eClass();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.IDetailsPageProvider#getPage(java.lang.Object)
     */
    public IDetailsPage getPage(Object key) {
        // Returns null for EClasses that have no page in the map.
        return detailPages.get(key);
    }
}
