package org.zenlevik.ui.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.WritableSet;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Element;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.databinding.emf.EMFZenlevikObservables;
import org.zenlevik.ui.databinding.xml.DomEventRegistrar;
import org.zenlevik.ui.databinding.xml.XMLDataBindingProviderTest;
import org.zenlevik.ui.databinding.xml.XMLObservables;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class ColumnMapsTest {

	private static EStructuralFeature f(String name) {
		return Fixtures.ITEM.getEStructuralFeature(name);
	}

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
		a.eSet(f("child"), kid);
		root.eSet(f("children"), List.of(a, b));
		EditingDomain domain = Fixtures.domain(root);
		IObservableMap[] maps = EMFZenlevikObservables.observeMaps(domain, new WritableSet(List.of(a, b), null),
				new NestedFeatureDescriptor[] { new NestedFeatureDescriptor(f("name")),
						new NestedFeatureDescriptor(f("child"), f("name")) });
		assertEquals("a", maps[0].get(a));
		assertEquals("kid", maps[1].get(a));
		assertNull(maps[1].get(b));
		List<Object> names = changedKeys(maps[0]);
		List<Object> kidNames = changedKeys(maps[1]);

		domain.getCommandStack().execute(SetCommand.create(domain, b, f("name"), "bee"));
		kid.eSet(f("name"), "young");
		assertEquals("bee", maps[0].get(b));
		assertEquals("young", maps[1].get(a));
		assertEquals(List.of(b), names);
		assertEquals(List.of(a), kidNames);
	}

	@Test
	public void xmlMapsFollowAttributes() throws Exception {
		Element x = XMLDataBindingProviderTest.element("x");
		Element y = XMLDataBindingProviderTest.element("y");
		IObservableMap[] maps = XMLObservables.observeMaps(new DomEventRegistrar(), new WritableSet(List.of(x, y), null),
				List.of("name", "size"));
		assertEquals("x", maps[0].get(x));
		assertEquals("", maps[1].get(x));
		List<Object> names = changedKeys(maps[0]);
		y.setAttribute("name", "why");
		assertEquals("why", maps[0].get(y));
		assertEquals(List.of(y), names);
		maps[1].put(x, 3);
		assertEquals("3", x.getAttribute("size"));
	}
}
