/*
 * Binds the picker to an IDataTypeInputProvider. The source viewer shows the provider's inputs,
 * the target starts empty, and both sides label and sort elements by source name. After each
 * list-based move, the target's contents are written back to the provider as the current
 * selection. That write-back runs only on the superclass's no-handler path, because only that path
 * calls moveItems with List arguments.
 */
package org.zenlevik.ui.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public class TableSelectionComposite extends SourceTargetListSelectionComposite implements IDataTypeSelectionComposite {

	private IDataTypeInputProvider provider;

	public TableSelectionComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * The list the provider returns becomes the source input itself, so later moves remove
	 * elements from that very list object.
	 */
	public void setInput(IDataTypeInputProvider _provider) {
		provider = _provider;
		getSourceViewer().setInput(provider.getDataTypeInputs());
		// A new mutable list, because fallback moves add to the target input in place.
		getTargetViewer().setInput(new ArrayList<IDataTypeInput>());
	}

	@Override
	protected IBaseLabelProvider createLabelProvider() {
		return new DataTypeInputLabelProvider();
	}

	@Override
	protected IContentProvider createContentProvider() {
		return new DataTypeInputContentProvider();
	}

	@Override
	protected ViewerSorter createSorter() {
		return new DataTypeInputViewerSorter();
	}

	/**
	 * Class that provides the table labels
	 */
	private class DataTypeInputLabelProvider extends LabelProvider {

		@Override
		public String getText(Object element) {
			return ((IDataTypeInput) element).getSourceName();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}

	/**
	 * Content provider for the list
	 */
	private class DataTypeInputContentProvider implements IStructuredContentProvider {

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// Shows the List input's elements in list order; the sorter then reorders them for
			// display.
			return ((List) inputElement).toArray();
		}
	}

	/**
	 * DataTypeInput sorter by name.
	 */
	private class DataTypeInputViewerSorter extends ViewerSorter {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			// Uses String.compareTo, which is case-sensitive: "B" sorts before "a", because
			// upper-case letters have lower char values.
			return ((IDataTypeInput) e1).getSourceName().compareTo(((IDataTypeInput) e2).getSourceName());
		}
	}

	@Override
	protected void moveItems(List from, List to, Object[] itemsToMove) {
		// The superclass edits the lists first, so updateProvider reads the target list after the
		// move and before the viewers refresh.
		super.moveItems(from, to, itemsToMove);
		updateProvider();
	}

	/**
	 * Updates the given <code>IDataTypeInputProvider</code> with the current
	 * selections
	 */
	protected void updateProvider() {
		// The target input is copied into a new list, so the provider gets its own list rather
		// than the viewer's input.
		List<IDataTypeInput> dataTypeInputs = new ArrayList<IDataTypeInput>();
		List input = (List) getTargetViewer().getInput();
		for (Object currentSelection : input) {
			dataTypeInputs.add((IDataTypeInput) currentSelection);
		}
		provider.setDataTypeInputs(dataTypeInputs);
	}

	public IDataTypeInputProvider getSelectionProvider() {
		return provider;
	}
}
