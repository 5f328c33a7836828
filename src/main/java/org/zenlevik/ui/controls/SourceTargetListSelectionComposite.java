/*
 * Source/target selection composite whose viewers are ListViewers over an SWT List. Subclasses
 * supply the label provider, content provider and sorter, which are requested again for every
 * viewer created, so each viewer gets the instances its own call returned.
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

public abstract class SourceTargetListSelectionComposite extends SourceTargetSelectionComposite {
	public SourceTargetListSelectionComposite(Composite parent, int style) {
		super(parent, style, true);
	}

	/**
	 * Called once per list viewer built.
	 */
	protected abstract IBaseLabelProvider createLabelProvider();

	protected abstract IContentProvider createContentProvider();

	protected abstract ViewerSorter createSorter();

	protected ListViewer createListViewer(Composite parent) {
		return createListViewer(parent, -1);
	}

	protected ListViewer createListViewer(Composite parent, int style) {
		// The -1 default allows multiple selection, with border and scroll bars.
		if (style == -1)
			style = SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;
		List list = new List(parent, style);
		ListViewer listViewer = new ListViewer(list);
		// Hash lookup requires elements whose equals and hashCode stay consistent while shown.
		listViewer.setUseHashlookup(true);

		listViewer.setLabelProvider(createLabelProvider());
		listViewer.setContentProvider(createContentProvider());
		listViewer.setSorter(createSorter());
		return listViewer;
	}

	/**
	 * Each viewer the superclass asks for is a list viewer with the default style.
	 */
	@Override
	protected StructuredViewer createViewer(Composite parent) {
		return createListViewer(parent);
	}
}
