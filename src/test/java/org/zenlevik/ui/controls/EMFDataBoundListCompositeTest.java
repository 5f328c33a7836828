/*
 * Tests the EMF list composite through Children, a subclass that lists an item's children feature,
 * shows the up and down buttons and labels rows by name. Its createNewItem yields one Item, a pair
 * when pairs is set, or whatever maker returns. Each test builds the list with a fresh domain via
 * list, then drives buttons or a key. It checks the children feature, the widget's rows, the
 * enabled buttons and the undo stack. Undo counts show which clicks push a command and which push
 * none.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EMFDataBoundListCompositeTest extends Fixtures.WithShell {

	/**
	 * The containment feature whose list the composite edits.
	 */
	private static final EStructuralFeature CHILDREN = Fixtures.feature("children");

	/** An Item's children, with up and down; a new item is one Item, two when pairs is set, or maker's when set. */
	static class Children extends EMFDataBoundListComposite {
		/**
		 * Counter behind generated names: the first new item is "new0", the second "new1".
		 */
		int made;
		boolean pairs;
		/**
		 * Overrides the other choices when set; returning null stands for a cancelled add.
		 */
		Supplier<Object> maker;

		Children(Composite parent, int buttonsPosition) {
			super(parent, SWT.NONE, buttonsPosition);
		}

		@Override
		protected boolean includeMoveUpDown() {
			return true;
		}

		@Override
		protected IBaseLabelProvider createLabelProvider() {
			return new LabelProvider() {
				@Override
				public String getText(Object element) {
					return name(element);
				}
			};
		}

		@Override
		protected Object createNewItem() {
			if (maker != null)
				return maker.get();
			EObject item = Fixtures.item("new" + made++);
			// With pairs set, an array of two fresh items is returned, numbered from made in
			// order.
			return pairs ? new Object[] { item, Fixtures.item("new" + made++) } : item;
		}

		@Override
		protected EStructuralFeature getItemsContainerFeature() {
			return CHILDREN;
		}
	}

	static String name(Object item) {
		// Null in, null out, so a listener can pass along a missing object.
		return item == null ? null : (String) ((EObject) item).eGet(Fixtures.feature("name"));
	}

	@SuppressWarnings("unchecked")
	private static List<EObject> children(EObject root) {
		return (List<EObject>) root.eGet(CHILDREN);
	}

	/**
	 * Each call makes its own domain, so each list has its own command stack.
	 */
	private static Children list(Shell shell, int buttonsPosition, EObject root) {
		Children list = new Children(shell, buttonsPosition);
		list.init(Fixtures.domain(root));
		list.setModel(root);
		return list;
	}

	private static org.eclipse.swt.widgets.List widget(Children list) {
		return Fixtures.widgets(list, org.eclipse.swt.widgets.List.class).get(0);
	}

	@Test
	public void buttonsEditTheListThroughCommandsAndFollowTheSelection() {
		EObject root = Fixtures.item("root"), a = Fixtures.item("a"), b = Fixtures.item("b");
		children(root).addAll(List.of(a, b));
		// SWT.RIGHT puts the buttons beside the list; the labels found below assume all four
		// exist.
		Children list = list(shell, SWT.RIGHT, root);
		List<String> heard = new ArrayList<String>();
		list.addContentsListener(new ListContentsListener() {
			public void itemAdded(Object newObject) {
				heard.add("+" + name(newObject));
			}

			public void itemRemoved(Object removedObject) {
				heard.add("-" + name(removedObject));
			}
		});
		Button add = Fixtures.button(list, "Add..."), remove = Fixtures.button(list, "Remove");
		Button up = Fixtures.button(list, "Up"), down = Fixtures.button(list, "Down");
		assertArrayEquals(new String[] { "a", "b" }, widget(list).getItems());
		// With nothing selected, remove, up and down start disabled.
		assertFalse(remove.getEnabled() || up.getEnabled() || down.getEnabled());

		Fixtures.click(add);
		// The new child is appended last and becomes the selection.
		EObject added = (EObject) list.getSelectedObject();
		assertEquals(List.of(a, b, added), children(root));
		assertTrue(remove.getEnabled() && up.getEnabled() && down.getEnabled());
		Fixtures.click(up);
		assertEquals(List.of(a, added, b), children(root));
		assertEquals(added, list.getSelectedObject());
		Fixtures.click(down);
		// The second down finds the item already last and pushes no command; the undo count below
		// depends on that.
		Fixtures.click(down); // already last: nothing to do
		assertEquals(List.of(a, b, added), children(root));
		Fixtures.click(remove);
		assertEquals(List.of(a, b), children(root));
		assertArrayEquals(new String[] { "a", "b" }, widget(list).getItems());
		assertFalse(remove.getEnabled());
		// The listener hears only add and remove, never moves, and no event comes from this click
		// or the cancelled add.
		Fixtures.click(remove); // nothing selected: nothing removed
		list.maker = () -> null; // cancelled: nothing added
		Fixtures.click(add);
		assertEquals(List.of("+new0", "-new0"), heard);

		// Four commands were pushed: add, up, down and remove. Undoing remove first brings back
		// [a, b, added]; three more undos empty the stack.
		CommandStack stack = list.getCommandStack();
		stack.undo();
		assertEquals(List.of(a, b, added), children(root));
		stack.undo();
		stack.undo();
		stack.undo();
		assertFalse(stack.canUndo());
		assertEquals(List.of(a, b), children(root));
		assertArrayEquals(new String[] { "a", "b" }, widget(list).getItems());

		// Clearing the model empties the widget.
		list.setModel(null);
		assertEquals(0, widget(list).getItemCount());
	}

	@Test
	public void aKeyAddsAPairInOneStepAndPositionsDecideTheButtons() {
		EObject root = Fixtures.item("root");
		// SWT.BOTTOM places the buttons below the list.
		Children list = list(shell, SWT.BOTTOM, root);
		list.pairs = true;
		Event key = new Event();
		// MOD1 with 'a' is the add shortcut; here it adds new0 and new1.
		key.stateMask = SWT.MOD1;
		key.keyCode = 'a';
		widget(list).notifyListeners(SWT.KeyDown, key);
		assertArrayEquals(new String[] { "new0", "new1" }, widget(list).getItems());
		// The pair went in as one command, so one undo removes both.
		list.getCommandStack().undo();
		assertEquals(List.of(), children(root));
		// an array's items are selected, not the array
		EObject one = Fixtures.item("one");
		list.maker = () -> new Object[] { one };
		widget(list).notifyListeners(SWT.KeyDown, key);
		assertEquals(one, list.getSelectedObject());

		// With SWT.NONE no buttons are made at all, and getAddButton answers null.
		Children bare = list(shell, SWT.NONE, root);
		assertNull(bare.getAddButton());
		assertEquals(List.of(), Fixtures.widgets(bare, Button.class));
		try {
			// Any other position is refused in the constructor.
			new Children(shell, SWT.LEFT);
			fail();
		} catch (IllegalArgumentException expected) {
			// only RIGHT, BOTTOM or NONE
		}
	}
}
