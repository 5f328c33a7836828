/*
 * Tests the checkbox table that lists a provider's data type inputs and writes the checked ones
 * back into the provider. The first test checks a row as a user would, uses the Select All and
 * Deselect All buttons, and counts the check-state events listeners receive. The second test gives
 * a lone input an ITableAdapter as its original and edits its type name in place through the F2
 * cell editor. Only valid Java names are accepted.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.core.persistence.tools.ITableAdapter;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.Fixtures.Input;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class FlatDataTypeSelectionCompositeTest extends Fixtures.WithShell {

	@Test
	public void checkedRowsBecomeTheInputsAndTheButtonsCheckAll() {
		// Input is the fixtures' test double for a data type input, built from a type name.
		Input orders = new Input("ORDERS"), items = new Input("ITEMS");
		FlatDataTypeSelectionComposite composite = new FlatDataTypeSelectionComposite(shell, SWT.NONE);
		IDataTypeInputProvider provider = Fixtures.provider(orders, items);
		composite.setInput(provider);
		List<CheckStateChangedEvent> heard = new ArrayList<CheckStateChangedEvent>();
		composite.addCheckStateListener(heard::add);

		// the user checks the ORDERS row (rows are sorted by type name)
		Table table = composite.getCheckboxTableViewer().getTable();
		// Sorted by name, ITEMS is row 0 and ORDERS row 1.
		TableItem row = table.getItem(1);
		row.setChecked(true);
		Event check = new Event();
		// A Selection event with detail CHECK is what SWT sends when a user ticks a checkbox;
		// setChecked alone sends none.
		check.detail = SWT.CHECK;
		check.item = row;
		table.notifyListeners(SWT.Selection, check);
		assertEquals(List.of(orders), provider.getDataTypeInputs());

		List<Button> buttons = Fixtures.widgets(composite, Button.class);
		Fixtures.click(buttons.get(0)); // Select All
		assertEquals(2, provider.getDataTypeInputs().size());
		Fixtures.click(buttons.get(1)); // Deselect All
		assertEquals(List.of(), provider.getDataTypeInputs());
		// One event each for the row, Select All and Deselect All; the bulk ones carry no single
		// element.
		assertEquals(3, heard.size());
		assertNull(heard.get(2).getElement());
		assertFalse(heard.get(2).getChecked());
	}

	@Test
	public void aSingleTablesJavaTypeTakesOnlyValidNames() {
		Input orders = new Input("ORDERS");
		// An empty anonymous ITableAdapter is enough to make the input a table one.
		orders.original = new ITableAdapter() {
		};
		FlatDataTypeSelectionComposite composite = new FlatDataTypeSelectionComposite(shell, SWT.NONE);
		IDataTypeInputProvider provider = Fixtures.provider(orders);
		composite.setInput(provider);
		// a single input is checked at once
		assertEquals(List.of(orders), provider.getDataTypeInputs());
		assertTrue(composite.getCheckboxTableViewer().getChecked(orders));
		Fixtures.activate(shell);

		// "Order" is accepted on the first pass. A leading digit, a space or a blank is refused,
		// so the name stays "Order" each time.
		for (String name : new String[] { "Order", "1Order", "my order", " " }) {
			Table table = composite.getCheckboxTableViewer().getTable();
			table.setSelection(0);
			Event f2 = new Event();
			f2.keyCode = SWT.F2;
			// F2 on the selected row opens the editor for the first column.
			table.notifyListeners(SWT.KeyDown, f2);
			Text editor = (Text) composite.getCheckboxTableViewer().getCellEditors()[0].getControl();
			editor.setText(name);
			// DefaultSelection on the editor's text commits the edit as Enter would.
			editor.notifyListeners(SWT.DefaultSelection, new Event());
			assertEquals("Order", orders.getDataTypeName());
			assertEquals("Order", table.getItem(0).getText(0));
		}

		// only inputs wrapping a table can be renamed
		orders.original = "a view";
		// With a non-table original the name is no longer editable.
		assertFalse(composite.isNameEditable("name"));
	}
}
