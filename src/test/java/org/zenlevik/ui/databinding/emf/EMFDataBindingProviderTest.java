/*
 * Tests for EMFDataBindingProvider and the EMF observable maps. Bindings are registered as widget
 * plus property path, where a dotted path steps through the child feature. bind(model) attaches
 * them, and widget edits are expected to land as commands on the domain's stack. The tests also
 * cover rebinding to a second object, skipping paths whose steps are null, and maps keyed by set
 * elements that follow plain and nested features and release what they stop following.
 */
package org.zenlevik.ui.databinding.emf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.WritableSet;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.databinding.NestedFeatureDescriptor;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EMFDataBindingProviderTest extends Fixtures.WithShell {

	@Test
	public void widgetsEditTheModelThroughTheCommandStackAndFollowIt() {
		EObject root = Fixtures.item("root");
		EObject child = Fixtures.item("kid");
		// The child is set before the domain is built, so this change is not on the command stack
		// and undoing everything later leaves it in place.
		root.eSet(Fixtures.feature("child"), child);
		EditingDomain domain = Fixtures.domain(root);
		Text name = new Text(shell, SWT.BORDER);
		Text childName = new Text(shell, SWT.BORDER);
		Text count = new Text(shell, SWT.BORDER);
		Combo kind = new Combo(shell, SWT.DROP_DOWN);
		Button active = new Button(shell, SWT.CHECK);
		Button a = new Button(shell, SWT.RADIO);
		// Radio a has no mappedValue, so its text "A" is its value. b carries "bee" as mappedValue
		// instead.
		a.setText("A");
		Button b = new Button(shell, SWT.RADIO);
		b.setData("mappedValue", "bee");
		EMFDataBindingProvider provider = new EMFDataBindingProvider(domain);
		provider.addBinding(name, "name");
		provider.addBinding(childName, "child.name");
		provider.addBinding(count, "count");
		provider.addBinding(kind, "kind");
		provider.addBinding(active, "active");
		// b joins a's binding as an additional target, so the two radios act as one value on
		// child.kind.
		provider.addBinding(a, "child.kind").getAdditionalTargets().add(b);
		provider.bind(root);
		// Binding gives the widget an ID equal to its property path.
		assertEquals("name", WidgetIdentifier.getID(name));
		// The integer count 0 appears as the text "0".
		assertEquals("0", count.getText());

		Fixtures.type(name, "renamed");
		Fixtures.type(childName, "young");
		Fixtures.type(count, "42");
		// Combo.setText sends a Modify event, which carries the typed text to the model without a
		// click.
		kind.setText("big");
		active.setSelection(true);
		Fixtures.click(active);
		b.setSelection(true);
		Fixtures.click(b);
		assertEquals("renamed", root.eGet(Fixtures.feature("name")));
		assertEquals("young", child.eGet(Fixtures.feature("name")));
		assertEquals(42, root.eGet(Fixtures.feature("count")));
		assertEquals("big", root.eGet(Fixtures.feature("kind")));
		assertEquals(true, root.eGet(Fixtures.feature("active")));
		// The selected radio b writes its mappedValue "bee", not its text.
		assertEquals("bee", child.eGet(Fixtures.feature("kind")));

		CommandStack stack = domain.getCommandStack();
		// A model value of "A" matches radio a's text and selects it.
		stack.execute(SetCommand.create(domain, child, Fixtures.feature("kind"), "A"));
		assertTrue(a.getSelection());
		// Undoing every command takes each feature back to its state before binding, and the
		// widgets must follow each step.
		while (stack.canUndo()) {
			stack.undo();
		}
		assertEquals("root", name.getText());
		assertEquals("0", count.getText());
		// A null kind appears as an empty combo text.
		assertEquals("", kind.getText());
		assertFalse(active.getSelection());
		assertFalse(a.getSelection() || b.getSelection());
		assertNull(child.eGet(Fixtures.feature("kind")));
		provider.dispose();
	}

	@Test
	public void rebindingMovesTheWidgetsToTheNewModelAndSkipsMissingPaths() {
		EObject first = Fixtures.item("first");
		EditingDomain domain = Fixtures.domain(first);
		EObject second = Fixtures.item("second");
		// second goes into the same resource as first so the domain can run commands on it.
		domain.getResourceSet().getResources().get(0).getContents().add(second);
		Text count = new Text(shell, SWT.BORDER);
		Text childName = new Text(shell, SWT.BORDER);
		EMFDataBindingProvider provider = new EMFDataBindingProvider(domain);
		provider.addBinding(count, "count");
		provider.addBinding(childName, "child.name");
		provider.bind(first);
		// Binding again moves every binding to second; first must no longer receive edits.
		provider.bind(second);
		// one default converter however often the provider binds
		assertEquals(1, ((EMFDelegatingUpdateValueStrategy) provider.getBindingByTarget(count).getTargetToModel()).getConverters().size());
		Fixtures.type(count, "7");
		assertEquals(7, second.eGet(Fixtures.feature("count")));
		assertEquals(0, first.eGet(Fixtures.feature("count")));
		// No child: the dotted binding is left out rather than failing.
		Fixtures.type(childName, "orphan");
		// second has no child, so the dotted binding is left out and typing creates no child.
		assertNull(second.eGet(Fixtures.feature("child")));
		provider.dispose();
	}

	/**
	 * Collects the changed keys of every map event, in order, into the returned list.
	 */
	private static List<Object> changedKeys(IObservableMap map) {
		List<Object> keys = new ArrayList<Object>();
		map.addMapChangeListener(e -> keys.addAll(e.diff.getChangedKeys()));
		return keys;
	}

	@Test
	public void emfMapsFollowPlainAndNestedFeatures() {
		EObject root = Fixtures.item("root");
		EObject a = Fixtures.item("a");
		EObject b = Fixtures.item("b");
		EObject kid = Fixtures.item("kid");
		a.eSet(Fixtures.feature("child"), kid);
		root.eSet(Fixtures.feature("children"), List.of(a, b));
		EditingDomain domain = Fixtures.domain(root);
		// One map is returned per descriptor, in the same order, keyed by the elements of the set.
		// The second descriptor follows child and then that child's name.
		IObservableMap[] maps = EMFZenlevikObservables.observeMaps(domain, new WritableSet(List.of(a, b), null),
				new NestedFeatureDescriptor[] { new NestedFeatureDescriptor(Fixtures.feature("name")),
						new NestedFeatureDescriptor(Fixtures.feature("child"), Fixtures.feature("name")) });
		assertEquals("a", maps[0].get(a));
		assertEquals("kid", maps[1].get(a));
		// b has no child, so the nested map gives null rather than failing.
		assertNull(maps[1].get(b));
		List<Object> names = changedKeys(maps[0]);
		List<Object> kidNames = changedKeys(maps[1]);

		domain.getCommandStack().execute(SetCommand.create(domain, b, Fixtures.feature("name"), "bee"));
		// This change bypasses the command stack, yet the map is expected to report it because it
		// listens on the objects themselves.
		kid.eSet(Fixtures.feature("name"), "young");
		assertEquals("young", maps[1].get(a));
		assertEquals(List.of(b), names);
		// Each change is reported under the key whose feature path it affects: b for its own name
		// and a for its kid's name.
		assertEquals(List.of(a), kidNames);
		// another feature of the kid is no change; a new child of b is followed, the old one let go
		kid.eSet(Fixtures.feature("kind"), "k");
		EObject other = Fixtures.item("other");
		b.eSet(Fixtures.feature("child"), other);
		other.eSet(Fixtures.feature("name"), "new");
		assertEquals("new", maps[1].get(b));
		// The kid's kind change adds nothing. b is then added twice: once when its child is
		// replaced and once when the new child's name changes.
		assertEquals(List.of(a, b, b), kidNames);
		maps[1].dispose();
		// Disposing the nested map is expected to leave no adapter on the child it followed.
		assertTrue(other.eAdapters().isEmpty());
	}
}
