/*
 * Tests for the custom SWT observables: a combo value, a radio group value, a multi-selection
 * viewer bound to a list feature, and a tree viewer value. Each test drives either the widget or
 * the model and then checks the other side. A shared helper records every value change as
 * "old>new", so the tests can assert the exact sequence of events.
 */
package org.zenlevik.ui.databinding.swt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class SWTObservablesTest extends Fixtures.WithShell {

	/**
	 * Turns each value-change event into "old>new", with null written as "null" by string
	 * concatenation.
	 */
	private static List<String> changes(IObservableValue value) {
		List<String> changes = new ArrayList<String>();
		value.addValueChangeListener(e -> changes.add(e.diff.getOldValue() + ">" + e.diff.getNewValue()));
		return changes;
	}

	@Test
	public void comboFollowsItsModelButNotItsItems() {
		Combo combo = new Combo(shell, SWT.DROP_DOWN);
		combo.setItems("Red", "Green");
		WritableValue model = new WritableValue("Green", String.class);
		DataBindingContext context = new DataBindingContext();
		// With the default strategies the model value is pushed into the combo first, so "Green"
		// selects index 1.
		context.bindValue(new CustomComboObservableValue(combo, CustomComboObservableValue.SELECTION), model);
		assertEquals(1, combo.getSelectionIndex());
		// A value that is not among the items still appears as the combo's text.
		model.setValue("Blue");
		assertEquals("Blue", combo.getText());
		combo.setText("Typed");
		assertEquals("Typed", model.getValue());

		List<String> modelChanges = changes(model);
		// Replacing the items through BoundCombo must keep the current text "Typed" and send no
		// change to the model.
		new BoundCombo(combo).setItems(List.of("Cyan", "Typed"));
		assertEquals("Typed", combo.getText());
		assertEquals(List.of(), modelChanges);
		context.dispose();

		// Only known attribute names are accepted; "ITEMS" is refused with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new CustomComboObservableValue(combo, "ITEMS"));
		CustomComboObservableValue text = new CustomComboObservableValue(combo);
		// Setting null on the text observable shows an empty text.
		text.setValue(null);
		assertEquals("", combo.getText());
	}

	@Test
	public void radioGroupIsOneValueFromMappedValuesOrTexts() {
		Button a = new Button(shell, SWT.RADIO);
		a.setText("Alpha");
		Button b = new Button(shell, SWT.RADIO);
		b.setData("mappedValue", 2);
		// Each button's value is its mappedValue data if set, otherwise its text: "Alpha" for a
		// and 2 for b.
		RadioButtonObservableValue value = new RadioButtonObservableValue(List.of(a, b));
		List<String> changes = changes(value);
		// "ALPHA" selects the button whose text is "Alpha", so matching is expected to ignore
		// case.
		value.setValue("ALPHA");
		assertTrue(a.getSelection());
		a.setSelection(false);
		Fixtures.click(a);
		b.setSelection(true);
		Fixtures.click(b);
		assertEquals(2, value.getValue());
		// A value no button matches clears every selection, and the group value becomes null.
		value.setValue("none");
		assertFalse(a.getSelection() || b.getSelection());
		assertNull(value.getValue());
		assertEquals(List.of("null>Alpha", "Alpha>2", "2>null"), changes);
		a.dispose();
		// Disposing any one button in the group disposes the observable.
		assertTrue(value.isDisposed());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void multiSelectionViewerIsListBoundBothWays() {
		EObject root = Fixtures.item("root");
		ListViewer viewer = new ListViewer(shell, SWT.MULTI);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(List.of("x", "y", "z"));
		EMFDataBindingProvider provider = new EMFDataBindingProvider(Fixtures.domain(root));
		// The list binding connects the viewer's multi-selection to the tags list feature.
		provider.addListBinding(viewer, "tags");
		provider.bind(root);
		viewer.setSelection(new StructuredSelection(List.of("x", "z")));
		List<String> tags = (List<String>) root.eGet(Fixtures.feature("tags"));
		assertEquals(List.of("x", "z"), tags);
		// Removing from the model list directly is expected to narrow the viewer selection to the
		// remaining "z".
		tags.remove("x");
		assertEquals(List.of("z"), viewer.getStructuredSelection().toList());
		provider.dispose();
	}

	@Test
	public void treeViewerValueRefreshesItsItem() {
		String[] label = { "old" };
		TreeViewer viewer = new TreeViewer(shell);
		viewer.setContentProvider(new TreeNodeContentProvider());
		viewer.setLabelProvider(LabelProvider.createTextProvider(element -> label[0]));
		viewer.setInput(new TreeNode[] { new TreeNode("x") });
		// shouldRefresh returns false, and the value still comes from the label of tree item 0.
		TreeViewerObservableValue value = new TreeViewerObservableValue(new ITreeViewer() {
			public TreeViewer getTreeViewer() {
				return viewer;
			}

			public TreeItem getTreeItem() {
				return viewer.getTree().getItem(0);
			}

			public boolean shouldRefresh() {
				return false;
			}
		});
		List<String> changes = changes(value);
		assertEquals("old", value.getValue());
		label[0] = "new";
		// The value written is ignored; setValue re-reads the item's label, which is now "new",
		// and reports that as the change.
		value.setValue("ignored");
		assertEquals("new", value.getValue());
		assertEquals(List.of("old>new"), changes);
	}
}
