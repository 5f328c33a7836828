package org.zenlevik.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class SelectionUtilsTest {

	/** An object that the adapter manager adapts to its project */
	private static class Node {
		final IProject project;

		Node(IProject project) {
			this.project = project;
		}
	}

	@Test
	public void firstItemSelectedObjectsAndAdaptation() throws Exception {
		IProject project = Fixtures.project("selectionUtils");
		Node node = new Node(project);
		StructuredSelection selection = new StructuredSelection(new Object[] { "text", node, project });
		assertEquals("text", SelectionUtils.getFirstItem(selection));
		assertArrayEquals(new Object[] { "text", node, project }, SelectionUtils.getSelectedObjects(selection));

		IAdapterFactory factory = new IAdapterFactory() {
			@Override
			public <T> T getAdapter(Object adaptable, Class<T> adapterType) {
				return adapterType.cast(((Node) adaptable).project);
			}

			@Override
			public Class<?>[] getAdapterList() {
				return new Class<?>[] { IResource.class };
			}
		};
		Platform.getAdapterManager().registerAdapters(factory, Node.class);
		try {
			assertArrayEquals(new Object[] { project, project },
					SelectionUtils.adaptAll(selection, IResource.class).toArray());
			assertSame(project, SelectionUtils.getSelectedObjectAdapted(IResource.class, new StructuredSelection(node)));
			assertNull(SelectionUtils.getSelectedObjectAdapted(IResource.class, selection));
		} finally {
			Platform.getAdapterManager().unregisterAdapters(factory);
		}

		// empty, missing and unstructured selections give nothing
		assertNull(SelectionUtils.getFirstItem(StructuredSelection.EMPTY));
		assertNull(SelectionUtils.getSelectedObjects(null));
		assertNull(SelectionUtils.getFirstItem(new TextSelection(0, 1)));
		assertNull(SelectionUtils.getFirstSelectedResource(null));
	}
}
