/*
 * Tests the primary-key picker: inputs that need keys appear in a list, and the fields of the
 * picked input appear as a checkbox table. pick selects an input and check ticks a field, each
 * firing the SWT event a user action would send. Checked fields are stored as the input's keys.
 * The attached wizard page completes only when every input needing keys has at least one.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.Fixtures.Input;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class PrimaryKeySelectionCompositeTest extends Fixtures.WithShell {

	/**
	 * Set by the test before the helpers run; both helpers read it.
	 */
	private PrimaryKeySelectionComposite composite;

	// The user picks an input in the list
	private void pick(String source) {
		org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) composite.getSourceViewer().getControl();
		list.setSelection(new String[] { source });
		// setSelection sends no event, so the Selection event is fired by hand to make the
		// composite load the fields.
		list.notifyListeners(SWT.Selection, new Event());
	}

	// The user checks or unchecks a field's row
	private void check(String field, boolean checked) {
		Table table = (Table) composite.getTargetViewer().getControl();
		for (TableItem row : table.getItems()) {
			// Matches on the first column's text; an unknown name leaves every row untouched.
			if (row.getText().equals(field)) {
				row.setChecked(checked);
				Event e = new Event();
				e.detail = SWT.CHECK;
				e.item = row;
				table.notifyListeners(SWT.Selection, e);
			}
		}
	}

	@Test
	public void checkedFieldsBecomeKeysAndThePageCompletesWhenEachInputHasOne() {
		// ORDERS has three fields, ITEMS one and KEYED one; only the first two need keys.
		Input orders = new Input("ORDERS", "id", "total", "_rowid"), items = new Input("ITEMS", "code"),
				keyed = new Input("KEYED", "id");
		orders.needsKeys = items.needsKeys = true;
		composite = new PrimaryKeySelectionComposite(shell, SWT.NONE);
		WizardPage page = new WizardPage("keys") {
			@Override
			public void createControl(Composite parent) {
			}
		};
		composite.setWizardPage(page);
		composite.setInput(Fixtures.provider(orders, items, keyed));
		// KEYED does not need keys, so only ITEMS and ORDERS are listed, sorted by name.
		assertArrayEquals(new String[] { "ITEMS", "ORDERS" },
				((org.eclipse.swt.widgets.List) composite.getSourceViewer().getControl()).getItems());

		pick("ORDERS");
		Table fields = (Table) composite.getTargetViewer().getControl();
		assertEquals(2, fields.getItemCount()); // _rowid is not displayable
		check("id", true);
		assertEquals(List.of("id"), orders.keys);
		// ITEMS still lacks a key, so the page is incomplete.
		assertFalse(page.isPageComplete());

		pick("ITEMS");
		// The table now shows ITEMS' fields, none of them checked.
		assertFalse(fields.getItem(0).getChecked());
		check("code", true);
		assertTrue(page.isPageComplete());

		// going back shows the chosen key checked; unchecking it drops the key
		pick("ORDERS");
		assertTrue(fields.getItem(0).getChecked());
		check("id", false);
		assertEquals(List.of(), orders.keys);
		assertFalse(page.isPageComplete());

		// With only inputs that need no keys, the composite counts as complete at once.
		composite.setInput(Fixtures.provider(keyed));
		assertTrue(composite.isComplete());
	}
}
