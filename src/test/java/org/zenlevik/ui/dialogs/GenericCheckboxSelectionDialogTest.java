/*
 * Exercises the checkbox selection dialog through a subclass offering "a", "b" and "c". The first
 * test stores a size in the plugin's dialog settings section for LetterDialog and checks that the
 * dialog opens at that size. It also checks the initial check marks, OK following Select All and
 * Deselect All, the result, and that the resized shell's size is written back when OK is pressed.
 * The second test uses the same settings section: with a width of 0 the dialog falls back to 350
 * by 350, and with nothing checked OK stays disabled.
 */
package org.zenlevik.ui.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.ZenlevikUIPlugin;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class GenericCheckboxSelectionDialogTest extends Fixtures.WithShell {

	/** Offers three letters, with Select All and Deselect All. */
	private static class LetterDialog extends GenericCheckboxSelectionDialog {
		LetterDialog(Shell shell) {
			super(shell);
			// Without this call the Select All and Deselect All buttons that the test clicks would
			// not be shown.
			setShowSelectAllButtons(true);
		}

		@Override
		protected Object getViewerInput() {
			return new String[] { "a", "b", "c" };
		}
	}

	@Test
	public void showsInputChecksInitialSelectionsAndReturnsCheckedElements() {
		IDialogSettings settings = ZenlevikUIPlugin.getDefault().getDialogSettingsSection(LetterDialog.class.getName());
		// These saved values are read when the dialog opens, which is why the first size recorded
		// is 420 by 330.
		settings.put("DIALOG_WIDTH", 420);
		settings.put("DIALOG_HEIGHT", 330);
		LetterDialog dialog = new LetterDialog(shell);
		// With "b" checked from the start, OK is enabled before any click.
		dialog.setInitialSelections("b");
		List<Object> seen = new ArrayList<Object>();
		Fixtures.onNextShell(s -> {
			seen.add(s.getSize());
			Button ok = Fixtures.button(s, IDialogConstants.OK_LABEL);
			for (TableItem item : Fixtures.widgets(s, Table.class).get(0).getItems()) {
				seen.add(item.getText() + item.getChecked());
			}
			seen.add(ok.isEnabled());
			Fixtures.click(Fixtures.button(s, Messages.GenericCheckboxSelectionDialog_DeselectAllButton_label));
			seen.add(ok.isEnabled());
			Fixtures.click(Fixtures.button(s, Messages.GenericCheckboxSelectionDialog_SelectAllButton_label));
			seen.add(ok.isEnabled());
			// Resized before OK so that the saved settings must change to 450 by 340 when the
			// dialog closes with OK.
			s.setSize(450, 340);
			Fixtures.click(ok);
		});
		assertEquals(Window.OK, dialog.open());
		// Trace: size 420x330, then only b checked, then OK enabled true; after Deselect All it is
		// false, and after Select All it is true again.
		assertEquals(List.of(new Point(420, 330), "afalse", "btrue", "cfalse", true, false, true), seen);
		// Select All checked every row, so the result holds all three letters in input order.
		assertArrayEquals(new Object[] { "a", "b", "c" }, dialog.getResult());
		assertEquals(450, settings.getInt("DIALOG_WIDTH"));
		assertEquals(340, settings.getInt("DIALOG_HEIGHT"));
	}

	@Test
	public void okStaysDisabledWithoutInitialSelectionAndSizeFallsBack() {
		IDialogSettings settings = ZenlevikUIPlugin.getDefault().getDialogSettingsSection(LetterDialog.class.getName());
		// A missing or non-positive saved size gives the default size.
		settings.put("DIALOG_WIDTH", 0);
		// One-element arrays let the lambda store results that the test reads after open()
		// returns.
		boolean[] enabled = new boolean[1];
		Point[] size = new Point[1];
		Fixtures.onNextShell(s -> {
			enabled[0] = Fixtures.button(s, IDialogConstants.OK_LABEL).isEnabled();
			size[0] = s.getSize();
			s.close();
		});
		new LetterDialog(shell).open();
		assertFalse(enabled[0]);
		assertEquals(new Point(350, 350), size[0]);
	}
}
