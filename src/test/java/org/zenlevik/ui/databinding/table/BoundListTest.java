/*
 * Tests for BoundList and its table support with EMF, XML and JavaBean providers. The list tests
 * build a TableDescriptor, create a support from the provider and put it back on the descriptor,
 * then construct the BoundList and bind. After that they press the add, remove, up and down
 * buttons, found by widget order, and check the model, the shown item count and undo. Further
 * tests cover button placement, column labels and editing for EMF and XML supports, and the
 * JavaBean provider refusing tables.
 */
package org.zenlevik.ui.databinding.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.WritableSet;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;
import org.zenlevik.ui.databinding.javabean.JavaBeanDataBindingProvider;
import org.zenlevik.ui.databinding.javabean.Messages;
import org.zenlevik.ui.databinding.table.emf.EMFBoundTableSupport;
import org.zenlevik.ui.databinding.xml.DomEventRegistrar;
import org.zenlevik.ui.databinding.xml.XMLDataBindingProvider;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class BoundListTest extends Fixtures.WithShell {

	@SuppressWarnings("unchecked")
	private static List<EObject> children(EObject item) {
		return (List<EObject>) item.eGet(Fixtures.feature("children"));
	}

	/**
	 * Reads the name attribute of DOM elements and the name feature of EObjects, in list order.
	 */
	private static Object[] names(List<?> items) {
		return items.stream().map(i -> i instanceof Element ? ((Element) i).getAttribute("name")
				: ((EObject) i).eGet(Fixtures.feature("name"))).toArray();
	}

	/**
	 * Counts the items in the first SWT List inside the BoundList.
	 */
	private static int shown(BoundList list) {
		return ((org.eclipse.swt.widgets.List) Fixtures.widgets(list, org.eclipse.swt.widgets.List.class).get(0)).getItemCount();
	}

	/**
	 * Builds a KeyDown event with the platform's main modifier and 'a'. The tests expect this to
	 * add a new item and select it.
	 */
	private static void ctrlA(BoundList list) {
		org.eclipse.swt.widgets.List widget = Fixtures.widgets(list, org.eclipse.swt.widgets.List.class).get(0);
		Event e = new Event();
		e.type = SWT.KeyDown;
		e.widget = widget;
		e.stateMask = SWT.MOD1;
		e.keyCode = 'a';
		// straight to the list's listeners: the workbench's key binding filter takes Ctrl+A
		for (org.eclipse.swt.widgets.Listener l : widget.getListeners(SWT.KeyDown)) {
			l.handleEvent(e);
		}
	}

	@Test
	public void emfListButtonsChangeTheModelThroughTheCommandStack() {
		EObject root = Fixtures.item("root");
		EObject a = Fixtures.item("a"), b = Fixtures.item("b");
		// These children are added before the domain exists, so undo cannot remove them.
		children(root).addAll(List.of(a, b));
		EMFDataBindingProvider provider = new EMFDataBindingProvider(Fixtures.domain(root));
		CommandStack stack = provider.getEditingDomain().getCommandStack();
		// BUTTON_ALL asks for the four buttons in the order add, remove, up, down, which the
		// indexes below rely on.
		TableDescriptor descriptor = new TableDescriptor("children", BoundList.BUTTON_ALL);
		descriptor.setTableSupport(provider.createBoundTableSupport(descriptor));
		BoundList list = new BoundList(shell, SWT.NONE, descriptor);
		provider.addBinding(list, "children");
		provider.bind(root);
		assertEquals(2, shown(list));

		List<Button> buttons = Fixtures.widgets(list, Button.class);
		// the provider prefixes the list's IDs with its property
		assertEquals(List.of("children." + BoundList.ADD_BUTTON_WIDGET_ID, "children." + BoundList.REMOVE_BUTTON_WIDGET_ID,
				"children." + BoundList.UP_BUTTON_WIDGET_ID, "children." + BoundList.DOWN_BUTTON_WIDGET_ID),
				buttons.stream().map(WidgetIdentifier::getID).toList());
		// With nothing selected, only add is enabled.
		assertFalse(buttons.get(1).getEnabled() || buttons.get(2).getEnabled() || buttons.get(3).getEnabled());
		list.setSelection(b);
		assertTrue(buttons.get(1).getEnabled() && buttons.get(2).getEnabled() && buttons.get(3).getEnabled());
		// Moving b up gives b, a.
		Fixtures.click(buttons.get(2));
		assertArrayEquals(new Object[] { "b", "a" }, names(children(root)));
		Fixtures.click(buttons.get(3));
		// The first down moves b back to the end; the second, with b already last, changes
		// nothing.
		Fixtures.click(buttons.get(3));
		assertArrayEquals(new Object[] { "a", "b" }, names(children(root)));
		Fixtures.click(buttons.get(1));
		assertArrayEquals(new Object[] { "a" }, names(children(root)));
		assertEquals(1, shown(list));
		// Undo brings the removed b back at its old position.
		stack.undo();
		assertArrayEquals(new Object[] { "a", "b" }, names(children(root)));

		// the provider's support makes new Items itself
		Fixtures.click(buttons.get(0));
		// The add button appends a new child, making three.
		assertEquals(3, children(root).size());
		ctrlA(list);
		assertSame(Fixtures.ITEM, children(root).get(3).eClass());
		// The new item sits at index 3 and is selected.
		assertSame(children(root).get(3), list.getSelectedObject());
		// Undo removes only the item added last, leaving three shown.
		stack.undo();
		assertEquals(3, shown(list));
	}

	@Test
	public void xmlListFollowsTheDomAsItemsAreAddedRemovedAndMoved() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("zenlevik:list");
		document.appendChild(root);
		XMLDataBindingProvider provider = new XMLDataBindingProvider(new DomEventRegistrar());
		TableDescriptor descriptor = new TableDescriptor("item", BoundList.BUTTON_ALL);
		descriptor.setTableSupport(provider.createBoundTableSupport(descriptor));
		BoundList list = new BoundList(shell, SWT.NONE, descriptor);
		provider.addListBinding(list, "item");
		// Both the provider binding and setModel are given the root, which the list needs as its
		// model.
		provider.bind(root);
		list.setModel(root);
		List<Button> buttons = Fixtures.widgets(list, Button.class);
		// Add creates a new child element and selects it, so its name can be set through
		// getSelectedObject.
		Fixtures.click(buttons.get(0));
		((Element) list.getSelectedObject()).setAttribute("name", "a");
		ctrlA(list);
		((Element) list.getSelectedObject()).setAttribute("name", "b");
		assertEquals(2, shown(list));
		Fixtures.click(buttons.get(2));
		assertArrayEquals(new Object[] { "b", "a" }, names(descriptor.getTableSupport().observeList()));
		// Moving up reorders the DOM children, not only the list: b is now the first child.
		assertEquals("b", ((Element) root.getFirstChild()).getAttribute("name"));
		Fixtures.click(buttons.get(3));
		assertEquals("a", ((Element) root.getFirstChild()).getAttribute("name"));
		Fixtures.click(buttons.get(1));
		// Remove deletes the selected element from the DOM.
		assertEquals(1, root.getChildNodes().getLength());
		assertEquals(1, shown(list));
		provider.dispose();
	}

	@Test
	public void fixedAddAndRemoveButtonsGoRightOrBelow() {
		// A support with no editing domain; the list IDs here carry no property prefix.
		BoundListSupport support = new EMFBoundTableSupport(new TableDescriptor("children"), null);
		// SWT.RIGHT puts the buttons in a second grid column. SWT.BOTTOM keeps a single column,
		// with the buttons in a row below.
		BoundList right = new BoundList(shell, SWT.NONE, SWT.RIGHT, support);
		BoundList bottom = new BoundList(shell, SWT.NONE, SWT.BOTTOM, support);
		assertEquals(2, ((GridLayout) right.getLayout()).numColumns);
		assertEquals(1, ((GridLayout) bottom.getLayout()).numColumns);
		assertTrue(Fixtures.widgets(bottom, Button.class).get(0).getParent().getLayout() instanceof RowLayout);
		for (BoundList list : List.of(right, bottom)) {
			List<Button> buttons = Fixtures.widgets(list, Button.class);
			assertEquals(List.of(BoundList.ADD_BUTTON_WIDGET_ID, BoundList.REMOVE_BUTTON_WIDGET_ID),
					buttons.stream().map(WidgetIdentifier::getID).toList());
			assertFalse(buttons.get(1).getEnabled());
		}
		// SWT.NONE creates no buttons at all.
		assertTrue(Fixtures.widgets(new BoundList(shell, SWT.NONE, SWT.NONE, support), Button.class).isEmpty());
	}

	@Test
	public void emfTableSupportLabelsObservesAndEditsColumns() {
		EObject root = Fixtures.item("root");
		EObject a = Fixtures.item("a");
		children(root).add(a);
		EMFDataBindingProvider provider = new EMFDataBindingProvider(Fixtures.domain(root));
		TableDescriptor descriptor = new TableDescriptor("children");
		descriptor.addColumnDescriptor(new ColumnDescriptor("name"));
		descriptor.addColumnDescriptor(new ColumnDescriptor("count"));
		// The label provider formats each column value, so column 0 (name "a") gives "<a>" and
		// column 1 (count 0) gives "<0>".
		descriptor.setLabelProvider(LabelProvider.createTextProvider(v -> "<" + v + ">"));
		BoundTableSupport support = provider.createBoundTableSupport(descriptor);
		assertEquals("<a>", support.getLabelProvider().getColumnText(a, 0));
		assertEquals("<0>", support.getLabelProvider().getColumnText(a, 1));

		// Observes only the name feature, so the count edit below adds no key to this map's
		// events.
		IObservableMap[] maps = support.observeMaps(new WritableSet(List.of(a), null), List.of(Fixtures.feature("name")));
		List<Object> changed = new ArrayList<Object>();
		maps[0].addMapChangeListener(e -> changed.addAll(e.diff.getChangedKeys()));
		ModelEditingSupportProvider count = support.getModelEditingSupportProvider("count", null);
		count.setValue(a, 5);
		assertEquals(5, a.eGet(Fixtures.feature("count")));
		assertEquals(5, count.getValue(a));
		// NULL_VALUE clears the feature to null.
		support.getModelEditingSupportProvider("name", null).setValue(a, AbstractModelEditingSupportProvider.NULL_VALUE);
		assertNull(a.eGet(Fixtures.feature("name")));
		assertEquals(List.of(a), changed);
		// Undo runs in reverse: first the name comes back to "a", then the count goes back to 0.
		provider.getEditingDomain().getCommandStack().undo();
		assertEquals("a", maps[0].get(a));
		provider.getEditingDomain().getCommandStack().undo();
		assertEquals(0, a.eGet(Fixtures.feature("count")));
	}

	@Test
	public void xmlTableSupportLabelsAndEditsAttributes() throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element item = document.createElement("zenlevik:item");
		item.setAttribute("name", "a");
		TableDescriptor descriptor = new TableDescriptor("item");
		descriptor.addColumnDescriptor(new ColumnDescriptor("size"));
		descriptor.addColumnDescriptor(new ColumnDescriptor("name"));
		BoundTableSupport support = new XMLDataBindingProvider(new DomEventRegistrar()).createBoundTableSupport(descriptor);
		// Column 1 is "name", so the label is the attribute value "a".
		assertEquals("a", support.getLabelProvider().getColumnText(item, 1));
		ModelEditingSupportProvider name = support.getModelEditingSupportProvider("name", null);
		// Attributes hold strings, so 7 is stored and read back as "7".
		name.setValue(item, 7);
		assertEquals("7", name.getValue(item));
		name.setValue(item, AbstractModelEditingSupportProvider.NULL_VALUE);
		// NULL_VALUE removes the attribute's value; DOM getAttribute then returns "".
		assertEquals("", item.getAttribute("name"));
		// The XML support has no editing domain provider.
		assertNull(support.getEditingDomainProvider());
	}

	@Test
	public void javaBeanTablesAreRefused() {
		try {
			new JavaBeanDataBindingProvider().createBoundTableSupport(new TableDescriptor("items"));
			// Reached only if no exception is thrown, which fails the test.
			throw new AssertionError();
		} catch (UnsupportedOperationException e) {
			assertEquals(Messages.JavaBeanDataBindingProvider_javaBeanTableBindingError, e.getMessage());
		}
	}
}
