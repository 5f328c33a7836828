/*
 * Checks that editing a cell through ModelDialogButtonCellEditor opens the given ModelDialog with
 * the feature's current value as its model. On OK, the dialog's model becomes the new value of the
 * feature, written through the editing domain.
 */
package org.zenlevik.ui.tables;

import static org.junit.Assert.assertSame;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.dialogs.ModelDialog;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class ModelDialogButtonCellEditorTest extends Fixtures.WithShell {

	@Test
	public void okMakesTheDialogsModelTheCellValue() {
		EObject item = Fixtures.item("parent");
		EStructuralFeature child = Fixtures.feature("child");
		EObject oldChild = Fixtures.item("old");
		EObject newChild = Fixtures.item("new");
		item.eSet(child, oldChild);
		AdapterFactoryEditingDomain domain = Fixtures.domain(item);
		ModelDialog<EObject> dialog = new ModelDialog<EObject>(shell, "Child") {
		};
		TableViewer viewer = Fixtures.table(shell,
				(v, feature) -> new EMFEditingSupport(v, new ModelDialogButtonCellEditor<EObject>(v, dialog), () -> domain, feature),
				"child");
		viewer.setInput(new Object[] { item });
		EObject[] opened = new EObject[1];
		// The hook is set before editElement because the dialog opens inside that call; it records
		// the model the dialog was given, swaps in newChild and presses OK.
		Fixtures.onNextShell(s -> {
			opened[0] = dialog.getModel();
			dialog.setModel(newChild);
			Fixtures.click(Fixtures.button(s, IDialogConstants.OK_LABEL));
		});
		viewer.editElement(item, 0);
		// The dialog received the old child as its model, and the new one was written back.
		assertSame(oldChild, opened[0]);
		assertSame(newChild, item.eGet(child));
	}
}
