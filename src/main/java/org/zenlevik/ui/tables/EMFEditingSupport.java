package org.zenlevik.ui.tables;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Edits one feature of the row's EObject. Writes go through a SetCommand on the editing domain's
 * command stack, so they can be undone.
 */
public class EMFEditingSupport extends EditingSupport {
	private CellEditor cellEditor;
	private IEditingDomainProvider editProvider;
	private EStructuralFeature modelFeature;

	/**
	 * Leaves the cell editor null, to be given later with setCellEditor.
	 */
	public EMFEditingSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature modelFeature) {
		this(viewer, null, editProvider, modelFeature);
	}

	public EMFEditingSupport(ColumnViewer viewer, CellEditor editor, IEditingDomainProvider editProvider,
			EStructuralFeature modelFeature) {
		super(viewer);
		cellEditor = editor;
		this.editProvider = editProvider;
		this.modelFeature = modelFeature;
	}

	public void setCellEditor(CellEditor editor) {
		cellEditor = editor;
	}

	/**
	 * The same editor serves every row.
	 */
	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	protected boolean canEdit(Object element) {
		return true;
	}

	protected Object getValue(Object element) {
		return ((EObject) element).eGet(modelFeature);
	}

	protected void setValue(Object element, Object value) {
		// Unchanged values issue no command, so the undo history gets no empty entries.
		if (ObjectUtils.equals(getValue(element), value))
			return;
		EditingDomain domain = editProvider.getEditingDomain();
		domain.getCommandStack().execute(SetCommand.create(domain, element, modelFeature, value));
		// The viewer does not observe the model, so the edited row is updated to show the new value.
		getViewer().update(element, null);
	}

	/**
	 * Converts the editor's value to the value stored in the model. Returns it unchanged by
	 * default.
	 */
	protected Object getValueFromEditor(CellEditor cellEditor) {
		return cellEditor.getValue();
	}

	protected void saveCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
		setValue(cell.getElement(), getValueFromEditor(cellEditor));
	}
}
