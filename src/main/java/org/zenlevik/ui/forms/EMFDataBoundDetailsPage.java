/*
 * A details page for a master/details form that shows a model object in a titled basic section
 * and, optionally, in a collapsible advanced section, each holding an EMFDataBindingComposite
 * built by reflection from a given class. setEditingDomain must come before createContents,
 * because that method passes the stored domain to each composite's init once. After that,
 * selectionChanged pushes the selection's first item, cast to EObject, into every composite that
 * exists. setModelTypeName can be called before or after the contents are built;
 * setNumberOfColumns only after.
 */
package org.zenlevik.ui.forms;

import java.lang.reflect.Constructor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;
import org.zenlevik.ui.ZenlevikUIPlugin;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.util.SelectionUtils;

/**
 * Displays EMF data-bound attributes in a basic and advanced section.
 * @see EMFDataBindingComposite
 */
public class EMFDataBoundDetailsPage
    extends AbstractFormPart
    implements IDetailsPage {

    /**
     * Used as the initial title and as the suffix that setModelTypeName appends to the type name.
     */
    private static final String DEFAULT_SECTION_TITLE = Messages.EMFDataBoundDetailsPage_BasicSection_defaultTitle;

    private EMFDataBindingComposite basicComposite;
    private Class<? extends EMFDataBindingComposite> basicCompositeClass;
    private EMFDataBindingComposite advancedComposite;
    /**
     * A null class means no advanced section is built, and advancedComposite then stays null.
     */
    private Class<? extends EMFDataBindingComposite> advancedCompositeClass;
    /**
     * Read only in createContents; changing it later does not reach composites that are already
     * built.
     */
    private EditingDomain editingDomain;
    private ColumnLayout layout;
    private Section basicSection;
    private String title;


    public EMFDataBoundDetailsPage(Class<? extends EMFDataBindingComposite> compositeClass) {
        // With a single class, only the basic section is created.
        this(compositeClass, null);
    }

    public EMFDataBoundDetailsPage(Class<? extends EMFDataBindingComposite> basicCompositeClass,
                                   Class<? extends EMFDataBindingComposite> advancedCompositeClass) {
        this.basicCompositeClass = basicCompositeClass;
        this.advancedCompositeClass = advancedCompositeClass;
        this.title = DEFAULT_SECTION_TITLE;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.IFormPart#setFocus()
     */
    public void setFocus() {
        basicComposite.setFocus();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.IDetailsPage#createContents(org.eclipse.swt.widgets.Composite)
     */
    public void createContents(final Composite parent) {
        FormToolkit toolkit = getManagedForm().getToolkit();

        // One column at first, 20 pixels between sections and no margins; setNumberOfColumns
        // raises the column limit later.
        layout = new ColumnLayout();
        layout.maxNumColumns = 1;
        layout.verticalSpacing = 20;
        layout.rightMargin = layout.leftMargin = layout.topMargin = layout.bottomMargin = 0;
        parent.setLayout(layout);

        basicSection = toolkit.createSection(parent, Section.TITLE_BAR);
        basicSection.setText(title);
        basicComposite = createComposite(basicSection, basicCompositeClass);
        basicComposite.adaptWith(toolkit);
        basicSection.setClient(basicComposite);

        if (advancedCompositeClass != null) {
            // The TWISTIE style makes this section collapsible, unlike the basic section.
            Section advancedSection = toolkit.createSection(parent, Section.TITLE_BAR | Section.TWISTIE);
            advancedSection.setText(Messages.EMFDataBoundDetailsPage_AdvancedSection_title);
            advancedComposite = createComposite(advancedSection, advancedCompositeClass);
            advancedComposite.adaptWith(toolkit);
            advancedSection.setClient(advancedComposite);
            advancedSection.addExpansionListener(new ExpansionAdapter() {
                /* (non-Javadoc)
                 * @see org.eclipse.ui.forms.events.ExpansionAdapter#expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent)
                 */
                public void expansionStateChanged(ExpansionEvent e) {
                    // Expanding or collapsing changes the content height, so the nearest scrolled
                    // ancestor is reflowed to refresh its scroll bars; with no such ancestor
                    // nothing happens.
                    SharedScrolledComposite scrollParent =
                        EclipseUIUtils.findParent(parent, SharedScrolledComposite.class);
                    if (scrollParent != null) {
                        scrollParent.reflow(true);
                    }
                }
            });
        }


        // Uses whatever domain setEditingDomain stored before this call.
        basicComposite.init(editingDomain);
        if (advancedComposite != null) {
            advancedComposite.init(editingDomain);
        }
    }

    public void setModelTypeName(String modelType) {
        // A String plus a char appends that character, so "Person" gives "Person " followed by the
        // default title; the live section is updated only once it exists.
        title = modelType + ' ' + DEFAULT_SECTION_TITLE;
        if (basicSection != null) {
            basicSection.setText(title);
        }
    }

    protected EMFDataBindingComposite createComposite(Composite parent,
                                                      Class<? extends EMFDataBindingComposite> compositeClass) {
        // Tries the (Composite, int, FormToolkit) constructor first and falls back to (Composite,
        // int), both with style SWT.NONE; any other failure is logged and null is returned.
        try {
            try {
                Constructor<? extends EMFDataBindingComposite> constructor =
                    compositeClass.getConstructor(Composite.class, int.class, FormToolkit.class);
                return constructor.newInstance(parent, SWT.NONE, getManagedForm().getToolkit());
            } catch (NoSuchMethodException ex) {
                Constructor<? extends EMFDataBindingComposite> constructor =
                    compositeClass.getConstructor(Composite.class, int.class);
                return constructor.newInstance(parent, SWT.NONE);
            }
        } catch (Exception ex) {
            ZenlevikUIPlugin.getDefault().logError("Could not create instance of " + compositeClass, ex);
        }

        return null;
    }

    /**
     * Indicates how many columns to display in the form.  A {@link ColumnLayout} is used
     * to control the layout manager.
     */
    public void setNumberOfColumns(int numColumns) {
        // Only valid after createContents, because layout and basicSection are null before it.
        // The sections' parent holds the column layout.
        layout.maxNumColumns = numColumns;
        // Lays out the sections' parent again so the new column limit takes effect at once.
        basicSection.getParent().layout();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.AbstractFormPart#isDirty()
     */
    public boolean isDirty() {
        // This part always reports itself as clean.
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.AbstractFormPart#dispose()
     */
    public void dispose() {
        // Either composite may be missing: the basic one if contents were never created, the
        // advanced one when no advanced class was given.
        if (basicComposite != null) {
            basicComposite.dispose();
        }
        if (advancedComposite != null) {
            advancedComposite.dispose();
        }

        super.dispose();
    }

    public void setEditingDomain(EditingDomain anEditingDomain) {
        this.editingDomain = anEditingDomain;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.IPartSelectionListener#selectionChanged(org.eclipse.ui.forms.IFormPart, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IFormPart part, ISelection selection) {
        if (basicComposite != null) {
            // Both composites receive the same first item; a first item that is not an EObject
            // throws ClassCastException at this cast.
            basicComposite.setModel((EObject) SelectionUtils.getFirstItem(selection));
        }
        if (advancedComposite != null) {
            advancedComposite.setModel((EObject) SelectionUtils.getFirstItem(selection));
        }
    }
}
