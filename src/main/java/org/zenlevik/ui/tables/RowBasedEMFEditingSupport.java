/*
 * Editing support whose cell editor is told which row element it is editing before the viewer uses
 * it.
 */
package org.zenlevik.ui.tables;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;

public class RowBasedEMFEditingSupport extends EMFEditingSupport {
	public RowBasedEMFEditingSupport(ColumnViewer viewer, IEditingDomainProvider editProvider, EStructuralFeature modelFeature) {
		super(viewer, editProvider, modelFeature);
	}

	public RowBasedEMFEditingSupport(ColumnViewer viewer, CellEditor editor, IEditingDomainProvider editProvider,
			EStructuralFeature modelFeature) {
		super(viewer, editor, editProvider, modelFeature);
	}

	/**
	 * Get the cell editor for the row.
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		CellEditor editor = super.getCellEditor(element);
		
		// Only editors that implement RowBasedCellEditor get the element; any other editor, or
		// null, is returned unchanged.
		if (editor instanceof RowBasedCellEditor)
			((RowBasedCellEditor)editor).setInput(element);
		
		return editor;
	}
}
