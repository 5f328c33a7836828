/*
 * Sends synthetic SWT events to a three-column table to check KeyboardTraversal. The arrow keys
 * move the focus cell over every column, including one without an editor. Tab skips the column
 * listed as not focusable and starts editing the next one. Enter and Space open the editor on the
 * focus cell, and other keys do not.
 */
package org.zenlevik.ui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class KeyboardTraversalTest extends Fixtures.WithShell {

	private static void send(Table table, int type, int keyCode, char character, int detail) {
		// The event goes straight to the table's listeners and no real key is pressed; doit starts
		// true, as it does for a real event.
		Event event = new Event();
		event.keyCode = keyCode;
		event.character = character;
		event.detail = detail;
		event.doit = true;
		table.notifyListeners(type, event);
	}

	@Test
	public void arrowsMoveTabSkipsListedColumnsEnterAndSpaceEdit() {
		// Column 1 shows the count and has no editor: it is listed as not focusable.
		EObject item = Fixtures.item("one");
		AdapterFactoryEditingDomain domain = Fixtures.domain(item);
		TableViewer viewer = Fixtures.table(shell,
				(v, feature) -> feature.getName().equals("count") ? null : new TextEditingSupport(v, () -> domain, feature),
				"name", "count", "kind");
		// Index 1, the count column, is the one Tab passes over.
		new KeyboardTraversal(viewer, new int[] { 1 });
		item.eSet(Fixtures.feature("kind"), "k");
		viewer.setInput(new Object[] { item });
		shell.open();
		Table table = viewer.getTable();
		table.setSelection(0);
		// With row 0 selected, focusing the table puts the focus cell on column 0.
		send(table, SWT.FocusIn, 0, '\0', 0);
		assertEquals(0, viewer.getColumnViewerEditor().getFocusCell().getColumnIndex());

		// Another key opens no editor, Enter does.
		send(table, SWT.KeyDown, 'a', 'a', 0);
		assertFalse(viewer.isCellEditorActive());
		send(table, SWT.KeyDown, SWT.CR, '\r', 0);
		assertTrue(viewer.isCellEditorActive());
		viewer.cancelEditing();

		// The arrow moves onto the column without editor, from which Tab edits the next column.
		send(table, SWT.KeyDown, SWT.ARROW_RIGHT, '\0', 0);
		assertEquals(1, viewer.getColumnViewerEditor().getFocusCell().getColumnIndex());
		// A Traverse event with TRAVERSE_TAB_NEXT stands for Tab; from column 1 it moves past the
		// skipped column to column 2 and edits it.
		send(table, SWT.Traverse, 0, '\t', SWT.TRAVERSE_TAB_NEXT);
		assertTrue(viewer.isCellEditorActive());
		assertEquals(2, viewer.getColumnViewerEditor().getFocusCell().getColumnIndex());
		viewer.cancelEditing();

		// Space edits too.
		send(table, SWT.KeyDown, SWT.ARROW_LEFT, '\0', 0);
		// Two steps left from column 2 land on column 0, going through column 1.
		send(table, SWT.KeyDown, SWT.ARROW_LEFT, '\0', 0);
		send(table, SWT.KeyDown, ' ', ' ', 0);
		assertTrue(viewer.isCellEditorActive());
		assertEquals(0, viewer.getColumnViewerEditor().getFocusCell().getColumnIndex());
	}
}
