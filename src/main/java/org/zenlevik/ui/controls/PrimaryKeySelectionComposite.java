/*
 * Builds a two-column wizard control: on the left a sorted list of the provider's data type inputs
 * that need primary keys, on the right a checkbox table of the selected input's displayable
 * fields. setInput fills the list. Selecting an entry makes it the current input, refills the
 * table and checks each field whose name is in that input's primary-key column names. Checking or
 * unchecking a row adds or removes the field name directly in the current input's key list, then
 * refreshes the wizard page's completeness. The current input is state shared by the list's
 * selection listener and the check listener, so checks always edit whichever input was selected
 * last.
 */
package org.zenlevik.ui.controls;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputField;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public class PrimaryKeySelectionComposite extends Composite implements IDataTypeSelectionComposite {
	/**
	 * Set by setInput and read back through getSelectionProvider by isComplete; it stays null
	 * until setInput is called.
	 */
	private IDataTypeInputProvider provider;

	private StructuredViewer sourceViewer;

	private StructuredViewer targetViewer;

	/**
	 * The input last selected in the source list, or null once the selection is empty; the check
	 * listener writes key names into it.
	 */
	private IDataTypeInput currentDataTypeInput;

	/**
	 * Optional; while it is null, check changes still edit key names but no page completeness is
	 * reported.
	 */
	private WizardPage wizardPage;

	public PrimaryKeySelectionComposite(Composite parent, int style) {
		super(parent, style);
		// Runs inside the constructor, so any subclass overrides of the create methods run before
		// the subclass's own field initializers.
		createControls(parent, style);
	}

	protected void createControls(Composite parent, int style) {
		// GridLayout fills cells left to right in creation order: the first row gets the two
		// legend labels, the second row the source list and the target table side by side.
		GridLayout layout = new GridLayout(2, false);
		this.setLayout(layout);

		Label selectJavaBeansLegend = new Label(this, SWT.NONE);
		selectJavaBeansLegend.setText("Java Beans");
		// The variable is reused for the second label; both labels stay children of this
		// composite.
		selectJavaBeansLegend = new Label(this, SWT.NONE);
		selectJavaBeansLegend.setText("Primary Keys");

		// Created in this order so the list lands in the left column and the table in the right
		// one.
		sourceViewer = createSourceViewer(this);
		targetViewer = createTargetViewer(this);

	}

	protected ListViewer createListViewer(Composite parent) {
		return createListViewer(parent, -1);
	}

	protected ListViewer createListViewer(Composite parent, int style) {
		// The -1 default has no SWT.MULTI, so the list is single-select and the listener's first
		// element is the whole selection.
		if (style == -1)
			style = SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL;
		List list = new List(parent, style);
		ListViewer listViewer = new ListViewer(list);
		// Hash lookup maps elements to list items through their equals and hashCode.
		listViewer.setUseHashlookup(true);

		listViewer.setLabelProvider(createLabelProvider());
		listViewer.setContentProvider(createContentProvider());
		listViewer.setSorter(createSorter());
		listViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				// getFirstElement gives null for an empty selection; the fields list then stays
				// null and the table input is cleared.
				IDataTypeInput dataTypeInput = (IDataTypeInput) selection.getFirstElement();
				java.util.List<IDataTypeInputField> dataTypeInputFields = null;
				currentDataTypeInput = dataTypeInput;
				if (dataTypeInput != null) {
					dataTypeInputFields = getDisplayableFields(dataTypeInput);
				}
				// The table is refilled before checks are applied, because checks can only be set
				// on elements it already shows.
				getTargetViewer().setInput(dataTypeInputFields);
				if (dataTypeInput != null) {
					java.util.List<IDataTypeInputField> selectedElements = new ArrayList<IDataTypeInputField>();
					// Each key name checks the first displayable field with that name, and names
					// with no such field are skipped; keys [id, code] over fields [id, name] check
					// only id.
					for (String name : dataTypeInput.getPrimaryKeyColumnNames()) {
						for (IDataTypeInputField field : dataTypeInputFields) {
							if (field.getName().equals(name)) {
								selectedElements.add(field);
								break;
							}
						}
					}
					// This cast holds because createTargetViewer builds a CheckboxTableViewer; an
					// override returning another viewer type would fail here.
					CheckboxTableViewer checkboxTableViewer = (CheckboxTableViewer) getTargetViewer();

					// Replaces the table's whole check state, so checks left over from the
					// previously selected input are cleared.
					checkboxTableViewer.setCheckedElements(selectedElements.toArray());

				}
			}

		});
		return listViewer;
	}

	/**
	 * Keeps getFields order and only fields whose isDisplayable is true, so a non-displayable
	 * field never appears in the table and cannot be made a key.
	 */
	protected java.util.List<IDataTypeInputField> getDisplayableFields(IDataTypeInput dataTypeInput) {
		java.util.List<IDataTypeInputField> displayableFields = new ArrayList<IDataTypeInputField>();
		for (IDataTypeInputField field : dataTypeInput.getFields()) {
			if (field.isDisplayable()) {
				displayableFields.add(field);
			}
		}
		return displayableFields;
	}

	protected CheckboxTableViewer createCheckboxViewer(Composite parent, int style) {

		// SWT.CHECK gives each row the checkbox that CheckboxTableViewer needs.
		Table table = new Table(parent, SWT.CHECK | SWT.BORDER);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		CheckboxTableViewer viewer = new CheckboxTableViewer(table);
		// Takes the java.util.List of fields that the source list's listener sets as input.
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new FieldLabelProvider());
		viewer.addCheckStateListener(new CheckboxListener());

		return viewer;
	}

	/**
	 * Delegates to the elements' own equals and hashCode; the first argument must be an
	 * IDataTypeInputField or the cast throws.
	 */
	public class ConversationComparer implements IElementComparer {
		public boolean equals(Object first, Object second) {
			return (((IDataTypeInputField) first).equals((IDataTypeInputField) second));
		}

		public int hashCode(Object element) {
			return element.hashCode();
		}
	}

	/**
	 * Edits the list returned by getPrimaryKeyColumnNames in place, so that list must be mutable.
	 * Rows exist only after a non-null selection, which is when currentDataTypeInput is set.
	 */
	private class CheckboxListener implements ICheckStateListener {
		public void checkStateChanged(CheckStateChangedEvent event) {
			IDataTypeInputField field = (IDataTypeInputField) event.getElement();
			if (event.getChecked()) {
				currentDataTypeInput.getPrimaryKeyColumnNames().add(field.getName());
			} else {
				currentDataTypeInput.getPrimaryKeyColumnNames().remove(field.getName());
			}
			if (wizardPage != null) {
				// Recomputed after every change; unchecking the only key of an input makes the
				// page incomplete.
				wizardPage.setPageComplete(isComplete());
			}
		}
	}

	/**
	 * Creates the source viewer.
	 * 
	 */
	protected StructuredViewer createSourceViewer(Composite parent) {
		StructuredViewer viewer = createListViewer(parent);
		// Both viewers grab extra space in both directions, so the two columns share any spare
		// width.
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return viewer;
	}

	public StructuredViewer getSourceViewer() {
		return sourceViewer;
	}

	/**
	 * Creates the target viewer.
	 * 
	 */
	protected StructuredViewer createTargetViewer(Composite parent) {
		StructuredViewer viewer = createCheckboxViewer(parent, -1);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return viewer;
	}

	public StructuredViewer getTargetViewer() {
		return targetViewer;
	}

	public void setInput(IDataTypeInputProvider provider) {
		this.provider = provider;
		// Only inputs whose needsPrimaryKeys is true reach the list.
		getSourceViewer().setInput(getDataTypeInputsWithoutKey(provider));
	}

	/**
	 * Returns a new list in provider order, e.g. A (needs keys), B (does not), C (needs keys)
	 * gives [A, C]. The provider must be non-null.
	 */
	public static java.util.List<IDataTypeInput> getDataTypeInputsWithoutKey(IDataTypeInputProvider provider) {
		java.util.List<IDataTypeInput> keylessDataTypeInputs = new ArrayList<IDataTypeInput>();
		java.util.List<IDataTypeInput> dataTypeInputs = provider.getDataTypeInputs();
		for (IDataTypeInput dataTypeInput : dataTypeInputs) {
			if (dataTypeInput.needsPrimaryKeys()) {
				keylessDataTypeInputs.add(dataTypeInput);
			}
		}
		return keylessDataTypeInputs;
	}

	protected IBaseLabelProvider createLabelProvider() {
		return new DataTypeInputLabelProvider();
	}

	protected IContentProvider createContentProvider() {
		return new DataTypeInputContentProvider();
	}

	protected ViewerSorter createSorter() {
		return new DataTypeInputViewerSorter();
	}

	private class DataTypeInputLabelProvider extends LabelProvider {
		public String getText(Object element) {
			return ((IDataTypeInput) element).getSourceName();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}

	private class FieldLabelProvider extends LabelProvider {
		public String getText(Object element) {
			return ((IDataTypeInputField) element).getName();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}

	private class DataTypeInputContentProvider implements IStructuredContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		/**
		 * Expects the java.util.List that setInput passes; any other input type fails the cast.
		 */
		public Object[] getElements(Object parent) {
			return ((java.util.List<?>) parent).toArray();
		}
	}

	private class DataTypeInputViewerSorter extends ViewerSorter {
		public int compare(Viewer viewer, Object e1, Object e2) {
			// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because 'Z' (90)
			// is below 'a' (97).
			return ((IDataTypeInput) e1).getSourceName().compareTo(((IDataTypeInput) e2).getSourceName());
		}
	}

	/**
	 * Copies each element of the target viewer's input, in order, into a new list and hands it to
	 * the provider, replacing its inputs.
	 */
	protected void updateProvider() {
		java.util.List<IDataTypeInput> dataTypeInputs = new ArrayList<IDataTypeInput>();
		java.util.List<?> input = (java.util.List<?>) getTargetViewer().getInput();
		for (Iterator<?> it = input.iterator(); it.hasNext();) {
			Object currentSelection = it.next();
			dataTypeInputs.add((IDataTypeInput) currentSelection);
		}
		provider.setDataTypeInputs(dataTypeInputs);
	}

	public IDataTypeInputProvider getSelectionProvider() {
		return provider;
	}

	/**
	 * Recomputed from the provider on every call: true when each input needing keys has at least
	 * one key name, and also true when no input needs keys.
	 */
	public boolean isComplete() {
		java.util.List<IDataTypeInput> keylessDataTypeInputs = getDataTypeInputsWithoutKey(getSelectionProvider());
		for (IDataTypeInput keylessDataTypeInput : keylessDataTypeInputs) {
			if (keylessDataTypeInput.getPrimaryKeyColumnNames().size() == 0) {
				return false;
			}
		}
		return true;
	}

	public WizardPage getWizardPage() {
		return wizardPage;
	}

	/**
	 * Must be set before the user checks rows for their completeness to reach the page.
	 */
	public void setWizardPage(WizardPage wizardPage) {
		this.wizardPage = wizardPage;
	}

}
