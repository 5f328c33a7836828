package org.zenlevik.ui.dialogs;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.ui.ZenlevikUIPlugin;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Result is the set of checked elements, not the highlighted rows.
 */
public class GenericCheckboxSelectionDialog extends SelectionDialog {
	
	private String helpContextID;
	private StructuredViewer viewer;
	private boolean fShowSelectButtons = false;
	
	public GenericCheckboxSelectionDialog(Shell shell) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Valid only while createViewer returns a CheckboxTableViewer. An override returning another
	 * viewer makes this cast throw.
	 */
	protected CheckboxTableViewer getCheckBoxTableViewer() {
		return (CheckboxTableViewer) viewer;
	}

	public void setHelpContextID(String id) {
		this.helpContextID = id;
		// Before the dialog area exists, the ID is only stored, and createDialogArea applies it
		// later.
		if (getDialogArea() != null)
			HelpUtils.setHelpID(getDialogArea(), this.helpContextID);
	}

	protected String getHelpContextID() {
		return helpContextID;
	}

	/**
	 * Return the dialog settings for this dialog.
	 * By default return the Zenlevik settings for this class.
	 * 
	 * @return IDialogSettings
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		// Keyed by the runtime class name, so each subclass keeps its own saved size.
		return ZenlevikUIPlugin.getDefault().getDialogSettingsSection(this.getClass().getName());
	}

	/**
	 * Visitor method for subclasses to perform their own initialization
	 * of the dialog's controls.  This method is invoked by the
	 * <code>createContents</code> method.
	 * Default implementation sets the initial selection from result
	 * before the dialog is first opened.
	 */
	protected void initializeControls() {
		List selectedElements = getInitialElementSelections();
		if (selectedElements != null && !selectedElements.isEmpty()) {
			getCheckBoxTableViewer().setCheckedElements(selectedElements.toArray());
			// Clears the row highlight that createDialogArea set, leaving only the check marks.
			getCheckBoxTableViewer().setSelection(StructuredSelection.EMPTY);
			// Checking from code fires no check-state event, and the OK state was set before this.
			refreshEnablement();
		}
	}
	
	/**
	 * Visitor method for subclasses to create their custom viewer.
	 * 
	 * @param parent parent to create the viewer in
	 * @return StructuredViewer that has been created
	 */
	protected StructuredViewer createViewer(Composite parent) {
		Table table = new Table(parent, SWT.CHECK | SWT.BORDER);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		return new CheckboxTableViewer(table);
	}

	protected void addViewerListeners(StructuredViewer viewer) {
		// Every user check toggle re-evaluates the OK button.
		getCheckBoxTableViewer().addCheckStateListener(new DefaultCheckboxListener());
	}

	private class DefaultCheckboxListener implements ICheckStateListener {

		public void checkStateChanged(CheckStateChangedEvent event) {
			refreshEnablement();
		}
	}

	/**
	 * Enables the OK button only while at least one element is checked.
	 */
	protected void refreshEnablement() {
		// Requires the OK button to exist. An empty table leaves OK disabled.
		getButton(IDialogConstants.OK_ID).setEnabled(getCheckBoxTableViewer().getCheckedElements().length > 0);
	}

	/**
	 * Creates the buttons and then refreshes the enablement of the
	 * OK button.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Must follow the super call, which creates the OK button.
		refreshEnablement();
	}

	protected void okPressed() {
		Object[] elements = getCheckBoxTableViewer().getCheckedElements();
		// A fixed-size list backed by the checked-elements array.
		setResult(Arrays.asList(elements));
		super.okPressed();
	}
	
	protected void addCustomFooterControls(Composite parent) {
		// Takes effect only if setShowSelectAllButtons(true) was called before the dialog area is
		// built.
		if (fShowSelectButtons) {
			Composite buttonComposite = new Composite(parent, SWT.NONE);
			buttonComposite.setLayout(new GridLayout(2, true));
			buttonComposite.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
			Button btn = new Button(buttonComposite, SWT.PUSH);
			btn.setText(Messages.GenericCheckboxSelectionDialog_SelectAllButton_label);
			btn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			btn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Checking elements from code does not notify check-state listeners, so
					// enablement is refreshed here.
					getCheckBoxTableViewer().setAllChecked(true);
					refreshEnablement();
				}
			});
			btn = new Button(buttonComposite, SWT.PUSH);
			btn.setText(Messages.GenericCheckboxSelectionDialog_DeselectAllButton_label);
			btn.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			btn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					getCheckBoxTableViewer().setAllChecked(false);
					refreshEnablement();
				}
			});
		}
	}

	protected void setShowSelectAllButtons(boolean setting) {
		fShowSelectButtons = setting;
	}
	
	protected Control createContents(Composite parent) {
		Control comp = super.createContents(parent);
		// initialize the dialog controls
		initializeControls();
		return comp;
	}

	/**
	 * The <code>SelectionDialog</code> implementation of this 
	 * <code>Dialog</code> method creates a table label, table viewer
	 * and a message for this dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		// initialize the dialog units
		initializeDialogUnits(parent);

		// create composite
		Composite composite = (Composite) super.createDialogArea(parent);
		
		String message = getMessage();
		if (message != null) {
			// create message
			Label label = new Label(composite, SWT.NONE);
			label.setText(message);
		}
	
		message = getViewerLabel();
		if (message != null) {
			Label label = new Label(composite, SWT.NONE);
			label.setText(message);
		}		

		// Providers, comparator, filters and comparer are all set before the input, so the first
		// fill uses them.
		viewer = createViewer(composite);
		viewer.setLabelProvider(getLabelProvider());
		viewer.setContentProvider(getContentProvider());
		viewer.setComparator(getViewerComparator());
		viewer.setFilters(getViewerFilters());
		viewer.setComparer(getElementComparer());
		viewer.setInput(getViewerInput());

		List selectedElements = getInitialElementSelections();
		if (selectedElements != null && !selectedElements.isEmpty()) {
			// Only highlights the rows. initializeControls later turns these into check marks.
			viewer.setSelection(new StructuredSelection(selectedElements));
		}

		addViewerListeners(viewer);

		// Added after the viewer, so the select buttons sit below the table.
		addCustomFooterControls(composite);

		Dialog.applyDialogFont(composite);		

		HelpUtils.setHelpID(composite, getHelpContextID());

		return composite;
	}

	/**
	 * Returns a comparator to be used with the viewer.
	 * 
	 * Subclasses should override
	 * @return null to use the default
	 */
	protected ViewerComparator getViewerComparator() {
		return null;
	}
	
	/**
	 * Returns a comparator that will be used to compare elements.
	 * 
	 * Subclasses should override
	 * @return null to use the default
	 */
	protected IElementComparer getElementComparer() {
		return null;
	}
	
	/** 
	 * Return the input for the viewer.
	 * 
	 * Subclasses should override
	 * @return Object to pump through to the viewer - null to supply nothing
	 */
	protected Object getViewerInput() {
		return null;
	}
	
	/**
	 * Returns an array of viewer filters to use with the viewer.
	 * 
	 * Subclasses should override
	 * @return no filters by default
	 */
	protected ViewerFilter[] getViewerFilters() {
		return new ViewerFilter[0];
	}

	/**
	 * Returns a content provider for the list viewer
	 * of this dialog.  The default implementation 
	 * returns an array content provider.
	 * 
	 * Subclasses should override
	 * @return IContentProvider
	 */
	protected IContentProvider getContentProvider() {
		return new ArrayContentProvider();
	}

	/**
	 * Returns a label provider for the list viewer of this dialog.
	 * The default implementation returns a label provider which renders simple
	 * values as strings.
	 * 
	 * Subclasses should override
	 * @return the default label provider
	 */
	protected IBaseLabelProvider getLabelProvider() {
		return new LabelProvider();
	}
	
	/**
	 * Returns a message to show above the viewer.
	 * Return <code>null</code> not to show a message.
	 * <p>
	 * Subclasses should override
	 * </p>
	 * @return the viewer label message, or <code>null</code>
	 */
	
	protected String getViewerLabel() {
		return null;
	}

	/**
	 * The initial dialog size, taken from the dialog settings when
	 * available, otherwise the default size
	 */
	protected Point getInitialSize() {
		IDialogSettings settings = getDialogBoundsSettings();

		if (settings != null) {
			try {
				// getInt throws NumberFormatException when a key is missing or not numeric, and
				// the default size is used then.
				int width = settings.getInt("DIALOG_WIDTH");
				int height = settings.getInt("DIALOG_HEIGHT");
				// A saved size is used only when both values are positive.
				if (width > 0 & height > 0)
					return new Point(width, height);
			} catch (NumberFormatException e)
			{
				// fall right through
			}
		}
		// Default size of 350 by 350 pixels.
		return new Point(350, 350);
	}
}
