/*
 * Source/target selection composite whose viewers are Common Navigator tree viewers. createViewer
 * builds a CommonViewer with the stored viewer id, so the constructor assigns that id before it
 * calls createControls itself. Each viewer gets the navigator's active visible filters, the
 * navigator sorter and full auto-expansion.
 */
package org.zenlevik.ui.controls;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.CommonViewerSorter;
import org.eclipse.ui.navigator.INavigatorFilterService;

/**
 * This is an extension of the SourceTargetSelectionComposite to create a
 * CommonViewer within it
 */
public abstract class SourceTargetCommonViewerSelectionComposite extends SourceTargetSelectionComposite {

	/**
	 * Must be set before any createViewer call, because each CommonViewer is created with it.
	 */
	private String viewerId;

	public SourceTargetCommonViewerSelectionComposite(Composite parent, int style, String commonViewerId) {
		super(parent, style, false);
		viewerId = commonViewerId;
		super.createControls(parent, style);
	}

	protected CommonViewer createCommonViewer(Composite parent) {
		return createCommonViewer(parent, -1);
	}

	protected CommonViewer createCommonViewer(Composite parent, int style) {
		if (style == -1) {
			// The -1 default allows multiple selection, with border and scroll bars.
			style = SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL;
		}

		CommonViewer commonViewer = new CommonViewer(viewerId, parent, style);
		// apply the navigator's visible filters to this viewer
		INavigatorFilterService filterService = commonViewer.getNavigatorContentService().getFilterService();
		// Passing true asks only for the active filters, so filters the user has turned off are
		// not added.
		ViewerFilter[] visibleFilters = filterService.getVisibleFilters(true);
		for (int i = 0; i < visibleFilters.length; i++) {
			commonViewer.addFilter(visibleFilters[i]);
		}

		// CommonViewerSorter orders elements through the navigator content service's sorters.
		commonViewer.setSorter(new CommonViewerSorter());
		// ALL_LEVELS expands the whole tree whenever input is set.
		commonViewer.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);

		return commonViewer;
	}

	/**
	 * Each viewer the superclass asks for is a CommonViewer with the default style.
	 */
	@Override
	protected StructuredViewer createViewer(Composite parent) {
		return createCommonViewer(parent);
	}
}
