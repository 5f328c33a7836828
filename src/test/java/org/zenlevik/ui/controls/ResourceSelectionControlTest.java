/*
 * Tests the resource chooser: its button opens a file dialog, and the path of the file picked
 * there replaces the control's text. A real project, folder and file are created first so the
 * dialog's search can find the file. Cancelling must leave the text alone, and the launcher used
 * directly returns null when its dialog is closed.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class ResourceSelectionControlTest extends Fixtures.WithShell {

	@Test
	public void buttonOpensTheFileDialogAndTheChosenFilesPathFillsTheText() throws Exception {
		// The folder is created before the file is written into it.
		Fixtures.project("resources").getFolder("docs").create(true, true, null);
		Fixtures.file(Fixtures.project("resources"), "docs/zz7notes.txt", "notes");
		// Starts with "old" as its text, which the chosen path must replace.
		ResourceSelectionControl control = new ResourceSelectionControl(shell, SWT.NONE, "old", null);

		Fixtures.onNextShell(dialog -> {
			// Typing the name filters the dialog's table to matching resources.
			Fixtures.widgets(dialog, Text.class).get(0).setText("zz7notes.txt");
			Table names = Fixtures.widgets(dialog, Table.class).get(0);
			// The table fills in later, so the pick waits until it has at least one row.
			Fixtures.when(() -> names.getItemCount() > 0, () -> {
				names.setSelection(0);
				Event e = new Event();
				e.item = names.getItem(0);
				names.notifyListeners(SWT.Selection, e);
				Fixtures.click(dialog.getDefaultButton());
			});
		});
		Fixtures.click(control.getButtonControl());
		// The text holds the path inside the project, without the project name.
		assertEquals("docs/zz7notes.txt", control.getText());

		// cancelling keeps the text
		Fixtures.onNextShell(Shell::close);
		Fixtures.click(control.getButtonControl());
		assertEquals("docs/zz7notes.txt", control.getText());
		Fixtures.onNextShell(Shell::close);
		// A launcher whose dialog is closed answers null.
		assertNull(new ResourceSelectionLauncher().launch(null));
	}
}
