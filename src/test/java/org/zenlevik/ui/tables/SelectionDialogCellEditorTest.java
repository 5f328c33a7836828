/*
 * Tests a cell editor that opens a selection dialog and takes the dialog's result as its value.
 * LetterCellEditor fixes the dialog to offer a, b and c with b and c already checked, so pressing
 * OK without touching the list always returns that pair. The first test edits an EMF table cell
 * and checks that the model and the cell label follow the dialog. The second drives the editor on
 * its own and shows that Cancel keeps the value and that multi-select stores the whole result.
 */
package org.zenlevik.ui.tables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.dialogs.GenericCheckboxSelectionDialog;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class SelectionDialogCellEditorTest extends Fixtures.WithShell {

	/** Offers the letters a, b and c with b and c checked. */
	private static class LetterCellEditor extends SelectionDialogCellEditor {
		private final boolean multi;

		LetterCellEditor(ColumnViewer viewer, boolean multi) {
			// Upper-casing here is why the cell label reads "A" for the stored value "a", and "B"
			// after the edit.
			super(viewer, new LabelProvider() {
				@Override
				public String getText(Object element) {
					return String.valueOf(element).toUpperCase();
				}
			});
			this.multi = multi;
		}

		@Override
		protected SelectionDialog buildDialog(Shell parentShell) {
			GenericCheckboxSelectionDialog dialog = new GenericCheckboxSelectionDialog(parentShell) {
				@Override
				protected Object getViewerInput() {
					return new String[] { "a", "b", "c" };
				}
			};
			// With b and c checked at the start, OK alone yields the result b, c; the tests depend
			// on this order.
			dialog.setInitialSelections("b", "c");
			return dialog;
		}

		@Override
		protected boolean isMultiSelect() {
			return multi;
		}
	}

	/**
	 * The handler for the next shell is registered before the click because the click on the
	 * editor's first button is what opens the dialog.
	 */
	private static void pressButtonThen(String dialogButton, LetterCellEditor editor) {
		Fixtures.onNextShell(s -> Fixtures.click(Fixtures.button(s, dialogButton)));
		Fixtures.click(Fixtures.widgets(editor.getControl(), Button.class).get(0));
	}

	@Test
	public void buttonOpensTheDialogAndItsFirstResultBecomesTheValue() {
		EObject item = Fixtures.item("one");
		item.eSet(Fixtures.feature("kind"), "a");
		AdapterFactoryEditingDomain domain = Fixtures.domain(item);
		// A one-element array lets the table's lambda hand back the editor it creates, since a
		// lambda may only capture effectively final locals.
		LetterCellEditor[] editor = new LetterCellEditor[1];
		TableViewer viewer = Fixtures.table(shell, (v, feature) -> new EMFEditingSupport(v,
				editor[0] = new LetterCellEditor(v, false), () -> domain, feature), "kind");
		viewer.setInput(new Object[] { item });
		viewer.editElement(item, 0);
		Label label = Fixtures.widgets(editor[0].getControl(), Label.class).get(0);
		assertEquals("A", label.getText());
		pressButtonThen(IDialogConstants.OK_LABEL, editor[0]);
		// Single select keeps only the first element of the result b, c, and the edit reaches the
		// model through the editing support.
		assertEquals("b", item.eGet(Fixtures.feature("kind")));
		assertEquals("B", label.getText());
	}

	@Test
	public void multiSelectGivesTheArrayAndCancelKeepsTheValue() {
		// The table gets no editing support, so the editor is driven directly through setValue and
		// getValue.
		LetterCellEditor editor = new LetterCellEditor(Fixtures.table(shell, (v, f) -> null), true);
		editor.setValue("a");
		pressButtonThen(IDialogConstants.CANCEL_LABEL, editor);
		assertEquals("a", editor.getValue());
		pressButtonThen(IDialogConstants.OK_LABEL, editor);
		// In multi-select mode the whole result becomes the value, as an array in dialog order.
		assertArrayEquals(new Object[] { "b", "c" }, (Object[]) editor.getValue());
	}
}
