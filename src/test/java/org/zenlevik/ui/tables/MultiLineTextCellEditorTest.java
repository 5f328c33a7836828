/*
 * Checks MultiLineTextCellEditor. Editing the cell opens a dialog titled with the label the editor
 * was given, whose first Text shows the current value. OK writes the edited text into the feature,
 * and Cancel leaves the feature unchanged.
 */
package org.zenlevik.ui.tables;

import static org.junit.Assert.assertEquals;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class MultiLineTextCellEditorTest extends Fixtures.WithShell {

	@Test
	public void cellOpensTheDialogOkWritesBackCancelKeeps() {
		// The value has a line break, which the dialog's Text must show unchanged.
		EObject item = Fixtures.item("first\nline");
		AdapterFactoryEditingDomain domain = Fixtures.domain(item);
		TableViewer viewer = Fixtures.table(shell, (v, feature) -> new EMFEditingSupport(v,
				new MultiLineTextCellEditor(v, "Describe"), () -> domain, feature), "name");
		viewer.setInput(new Object[] { item });
		String[] seen = new String[2];
		Fixtures.onNextShell(dialog -> {
			// getText on the dialog's shell gives its title, which must be the editor's label.
			seen[0] = dialog.getText();
			Text text = Fixtures.widgets(dialog, Text.class).get(0);
			seen[1] = text.getText();
			text.setText("edited");
			Fixtures.click(Fixtures.button(dialog, IDialogConstants.OK_LABEL));
		});
		viewer.editElement(item, 0);
		assertEquals("Describe", seen[0]);
		assertEquals("first\nline", seen[1]);
		assertEquals("edited", item.eGet(Fixtures.feature("name")));

		// This second edit types over the text and then cancels, so the value from the first edit
		// must remain.
		Fixtures.onNextShell(dialog -> {
			Fixtures.widgets(dialog, Text.class).get(0).setText("dropped");
			Fixtures.click(Fixtures.button(dialog, IDialogConstants.CANCEL_LABEL));
		});
		viewer.editElement(item, 0);
		assertEquals("edited", item.eGet(Fixtures.feature("name")));
	}
}
