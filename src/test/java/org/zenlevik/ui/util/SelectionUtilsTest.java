/*
 * Tests the SelectionUtils helpers on a mixed structured selection of a string and a workspace
 * project: reading the first item and all items, adapting to IWorkbenchAdapter, and the null
 * results for empty, missing and non-structured selections.
 */
package org.zenlevik.ui.util;

import static org.junit.Assert.*;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class SelectionUtilsTest {

	@Test
	public void firstItemSelectedObjectsAndAdaptation() throws Exception {
		IProject project = Fixtures.project("selectionUtils");
		StructuredSelection selection = new StructuredSelection(new Object[] { "text", project });
		assertEquals("text", SelectionUtils.getFirstItem(selection));
		assertArrayEquals(new Object[] { "text", project }, SelectionUtils.getSelectedObjects(selection));

		// the IDE registers a workbench adapter for resources with the adapter manager
		Object[] adapted = SelectionUtils.adaptAll(selection, IWorkbenchAdapter.class).toArray();
		// The string has no workbench adapter and is dropped, leaving only the project's adapter.
		assertEquals(1, adapted.length);
		assertEquals("selectionUtils", ((IWorkbenchAdapter) adapted[0]).getLabel(project));
		assertNotNull(SelectionUtils.getSelectedObjectAdapted(IWorkbenchAdapter.class, new StructuredSelection(project)));
		// The project alone gives an adapter, but the mixed two-element selection gives null.
		assertNull(SelectionUtils.getSelectedObjectAdapted(IWorkbenchAdapter.class, selection));

		// empty, missing and unstructured selections give nothing
		assertNull(SelectionUtils.getFirstItem(StructuredSelection.EMPTY));
		assertNull(SelectionUtils.getSelectedObjects(null));
		// A text selection is not structured, so it gives no first item.
		assertNull(SelectionUtils.getFirstItem(new TextSelection(0, 1)));
		assertNull(SelectionUtils.getFirstSelectedResource(null));
	}
}
