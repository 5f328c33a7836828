/*
 * Tests the two-list chooser: inputs move from the source list to the target list with Add,
 * Remove, Add All, Remove All and a double-click. The chosen inputs are then read from both the
 * selection provider and the provider given to setInput. It also checks that a move handler, once
 * set, is called with the index of the viewer items go to.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.Fixtures.Input;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class TableSelectionCompositeTest extends Fixtures.WithShell {

	@Test
	public void buttonsAndDoubleClickMoveInputsAndTheProviderAnswersTheChosen() {
		Input orders = new Input("ORDERS"), customers = new Input("CUSTOMERS"), items = new Input("ITEMS");
		TableSelectionComposite composite = new TableSelectionComposite(shell, SWT.NONE);
		IDataTypeInputProvider provider = Fixtures.provider(orders, customers, items);
		composite.setInput(provider);
		// Buttons are taken in creation order: Add, Remove, Add All, Remove All.
		List<Button> buttons = Fixtures.widgets(composite.getButtonComposite(), Button.class);
		org.eclipse.swt.widgets.List source = (org.eclipse.swt.widgets.List) composite.getSourceViewer().getControl();
		// sorted by source name
		assertArrayEquals(new String[] { "CUSTOMERS", "ITEMS", "ORDERS" }, source.getItems());

		composite.getSourceViewer().setSelection(new StructuredSelection(List.of(orders, items)));
		Fixtures.click(buttons.get(0)); // Add >
		// Selected as [ORDERS, ITEMS], they come back sorted as [ITEMS, ORDERS].
		assertEquals(List.of(items, orders), composite.getSelectionProvider().getDataTypeInputs());

		composite.getTargetViewer().setSelection(new StructuredSelection(orders));
		Fixtures.click(buttons.get(1)); // < Remove
		// The provider given to setInput reports the same choice as the selection provider.
		assertEquals(List.of(items), provider.getDataTypeInputs());

		Fixtures.click(buttons.get(2)); // Add All >>
		assertEquals(3, provider.getDataTypeInputs().size());
		// Add All leaves nothing behind in the source list.
		assertEquals(0, source.getItemCount());

		Fixtures.click(buttons.get(3)); // << Remove All
		assertEquals(List.of(), provider.getDataTypeInputs());

		composite.getSourceViewer().setSelection(new StructuredSelection(customers));
		// DefaultSelection is what SWT sends for a double-click; it moves the selected CUSTOMERS
		// across.
		source.notifyListeners(SWT.DefaultSelection, new Event()); // double-click
		assertEquals(List.of(customers), provider.getDataTypeInputs());

		// a move handler is told the index of the viewer the items go to
		List<Integer> indexes = new ArrayList<Integer>();
		composite.setMoveHandler(new ISourceTargetMoveHandler() {
			public void moveItems(int index, StructuredViewer from, StructuredViewer to, Object[] elements) {
				indexes.add(index);
			}

			public void moveAll(int index, StructuredViewer from, StructuredViewer to) {
				indexes.add(index);
			}
		});
		Fixtures.click(buttons.get(0)); // Add >
		Fixtures.click(buttons.get(3)); // << Remove All
		// Add reports TARGET and Remove All reports SOURCE.
		assertEquals(List.of(ISourceTargetMoveHandler.TARGET, ISourceTargetMoveHandler.SOURCE), indexes);
	}
}
