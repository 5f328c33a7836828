/*
 * Opens the multi-line text dialog with a title, a label and two lines of text, and reads all
 * three from its widgets. The text is then replaced and OK pressed, and the dialog's getText
 * returns the edited text after closing. A second test opens a model dialog, checks that it has an
 * empty title, and checks that the model survives an OK round trip unchanged.
 */
package org.zenlevik.ui.dialogs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class MultiLineTextDialogTest extends Fixtures.WithShell {

	@Test
	public void showsLabelAndTextAndGivesTheEditedTextAfterOk() {
		MultiLineTextDialog dialog = new MultiLineTextDialog(shell, "Notes");
		// The newline checks that the initial text reaches the widget as two lines, not flattened.
		dialog.setText("one\ntwo");
		dialog.setLabelText("Write notes");
		List<String> seen = new ArrayList<String>();
		Fixtures.onNextShell(s -> {
			seen.add(s.getText());
			seen.add(Fixtures.widgets(s, Label.class).get(0).getText());
			Text text = Fixtures.widgets(s, Text.class).get(0);
			seen.add(text.getText());
			// Changed before OK, so getText after open() must return the widget's final text
			// rather than the text set at the start.
			text.setText("three");
			Fixtures.click(Fixtures.button(s, IDialogConstants.OK_LABEL));
		});
		assertEquals(Window.OK, dialog.open());
		assertEquals(List.of("Notes", "Write notes", "one\ntwo"), seen);
		assertEquals("three", dialog.getText());
	}

	@Test
	public void modelDialogKeepsItsModelAndAnUntitledWindow() {
		// The empty braces make an anonymous subclass of ModelDialog.
		ModelDialog<String> dialog = new ModelDialog<String>(shell) {
		};
		dialog.setModel("model");
		String[] title = new String[1];
		Fixtures.onNextShell(s -> {
			title[0] = s.getText();
			Fixtures.click(Fixtures.button(s, IDialogConstants.OK_LABEL));
		});
		assertEquals(Window.OK, dialog.open());
		// No title was set, so the shell text is empty.
		assertEquals("", title[0]);
		assertEquals("model", dialog.getModel());
	}
}
