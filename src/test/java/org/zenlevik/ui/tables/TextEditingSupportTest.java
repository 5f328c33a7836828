/*
 * Tests text editing of EMF features in a table. The first test chains a digits-only verifier and
 * a value-to-model format, commits with Enter, and then undoes the change to show that it went
 * through the editing domain's command stack. The second shows that an unset feature is edited as
 * empty text and that committing it unchanged leaves the stack empty. The last checks that
 * row-based support hands the edited row to an editor implementing RowBasedCellEditor.
 */
package org.zenlevik.ui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.text.MessageFormat;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class TextEditingSupportTest extends Fixtures.WithShell {

	@Test
	public void editSetsTheFeatureUndoablyThroughVerifierAndFormat() {
		EObject item = Fixtures.item("10%");
		EStructuralFeature name = Fixtures.feature("name");
		AdapterFactoryEditingDomain domain = Fixtures.domain(item);
		// The array receives the support the table factory creates, so the test can configure it
		// after the table exists.
		TextEditingSupport[] support = new TextEditingSupport[1];
		TableViewer viewer = Fixtures.table(shell, (v, feature) -> support[0] = new TextEditingSupport(v, () -> domain, feature), "name");
		// The verifier checks each inserted text on its own; the empty text from setText("")
		// passes because allMatch over no characters is true.
		support[0].addTextVerifier(e -> e.doit = e.text.chars().allMatch(Character::isDigit));
		// The pattern wraps the typed text on its way to the model: "12" is stored as "12%".
		support[0].setValueToModelFormat(new MessageFormat("{0}%"));
		viewer.setInput(new Object[] { item });
		shell.open();

		viewer.editElement(item, 0);
		Text text = (Text) support[0].getCellEditor(item).getControl();
		text.setText("");
		text.insert("x");
		// "x" is not a digit, so the verifier sets doit to false and the text stays empty.
		assertEquals("", text.getText());
		text.insert("12");
		// Enter in a Text is a default selection.
		text.notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("12%", item.eGet(name));
		assertEquals("12%", viewer.getTable().getItem(0).getText());
		// Undo brings back "10%", which shows the edit was run as a command on the domain's stack.
		domain.getCommandStack().undo();
		assertEquals("10%", item.eGet(name));
	}

	@Test
	public void anUnsetCellIsEditedAsEmptyTextAndEnterWithoutChangeWritesNothing() {
		EObject item = Fixtures.item(null);
		AdapterFactoryEditingDomain domain = Fixtures.domain(item);
		TextEditingSupport[] support = new TextEditingSupport[1];
		TableViewer viewer = Fixtures.table(shell, (v, feature) -> support[0] = new TextEditingSupport(v, () -> domain, feature), "name");
		viewer.setInput(new Object[] { item });
		shell.open();

		viewer.editElement(item, 0);
		Text text = (Text) support[0].getCellEditor(item).getControl();
		assertEquals("", text.getText());
		text.notifyListeners(SWT.DefaultSelection, new Event());
		// An empty stack means committing the unchanged empty text issued no command, so the unset
		// feature stays unset.
		assertFalse(domain.getCommandStack().canUndo());
	}

	/** A text editor that keeps the row it is given. */
	private static class RowEditor extends TextCellEditor implements RowBasedCellEditor {
		/**
		 * Holds the last element passed to setInput, so the test can see which row the support
		 * handed over.
		 */
		Object row;

		RowEditor(TableViewer viewer) {
			super(viewer.getTable());
		}

		@Override
		public void setInput(Object element) {
			row = element;
		}
	}

	@Test
	public void rowBasedSupportHandsTheRowToItsEditor() {
		EObject first = Fixtures.item("first");
		EObject second = Fixtures.item("second");
		RowEditor[] editor = new RowEditor[1];
		TableViewer viewer = Fixtures.table(shell, (v, feature) -> new RowBasedEMFEditingSupport(v,
				editor[0] = new RowEditor(v), () -> Fixtures.domain(first), feature), "name");
		viewer.setInput(new Object[] { first, second });
		viewer.editElement(second, 0);
		// The editor gets the edited row, the second, and not the first row of the input.
		assertSame(second, editor[0].row);
	}
}
