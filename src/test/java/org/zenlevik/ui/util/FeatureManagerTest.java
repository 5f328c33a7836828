/*
 * Tests FeatureManager's navigation over dotted feature paths. The first test builds a tree of
 * items linked through child and children, with kind values, and checks searching for the objects
 * whose last path segment has a given value, resolving the object that owns a path's last feature,
 * and reading that value, including errors and paths that stop at an unset step. The second test
 * uses a small Ecore package to check reading and setting a feature on the nearest object up the
 * containment chain that declares it.
 */
package org.zenlevik.ui.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class FeatureManagerTest {

	/**
	 * Builds a named item whose kind is set, null included.
	 */
	private static EObject item(String name, String kind) {
		EObject item = Fixtures.item(name);
		item.eSet(Fixtures.feature("kind"), kind);
		return item;
	}

	private static void set(EObject owner, String feature, Object value) {
		owner.eSet(Fixtures.feature(feature), value);
	}

	@Test
	public void findsContainersAndReadsDownDottedPaths() {
		EObject root = Fixtures.item("root");
		EObject a = item("a", null);
		EObject b = item("b", "leaf");
		set(root, "child", a);
		set(a, "child", b);
		EObject c1 = item("c1", "x");
		EObject c2 = item("c2", "x");
		EObject c3 = item("c3", "x");
		set(c2, "child", c3);
		set(root, "children", Arrays.asList(c1, c2));

		// three segments and more, past the first level
		assertSame(b, FeatureManager.findContainerByValue(root, "child.child.kind", "leaf"));
		// c1 has no child and drops out, so only c3, reached through c2, matches the three-step
		// path.
		assertEquals(Arrays.asList(c3), FeatureManager.findContainersByValue(root, "children.child.kind", "x"));
		assertEquals(Arrays.asList(c1, c2), FeatureManager.findContainersByValue(root, "children.kind", "x"));
		// null matches null only
		assertSame(a, FeatureManager.findContainerByValue(root, "child.kind", null));
		// b's kind is "leaf", not null, so nothing matches.
		assertNull(FeatureManager.findContainerByValue(root, "child.child.kind", null));

		// resolveModelContext returns the owner of the last feature, b, while the next call
		// returns that feature's value.
		assertSame(b, FeatureManager.resolveModelContext(root, "child.child.kind"));
		assertEquals("leaf", FeatureManager.getFeatureValueTraverseDownward(root, "child.child.kind"));
		// An empty segment and an unknown feature name both fail with an exception, unlike an
		// unset step.
		assertThrows(RuntimeException.class, () -> FeatureManager.resolveModelContext(root, ".name"));
		assertThrows(RuntimeException.class, () -> FeatureManager.resolveModelContext(root, "nothing.name"));
		// an unset step ends the path
		assertNull(FeatureManager.resolveModelContext(root, "child.child.child.child.kind"));
		// b has no child, so the walk stops at the third step and both calls give null instead of
		// failing.
		assertNull(FeatureManager.getFeatureValueTraverseDownward(root, "child.child.child.child.kind"));
	}

	@Test
	public void readsAndSetsUpTheContainmentTree() {
		EcoreFactory f = EcoreFactory.eINSTANCE;
		EPackage pkg = f.createEPackage();
		pkg.setNsURI("urn:old");
		EClass type = f.createEClass();
		EAttribute attribute = f.createEAttribute();
		pkg.getEClassifiers().add(type);
		type.getEStructuralFeatures().add(attribute);

		// neither the attribute nor its class has nsURI: the package above answers
		assertEquals("urn:old", FeatureManager.getFeatureValueTraverseUpward(attribute, "any.nsURI"));
		// Setting goes to the same nearest declarer, the package, and returns true once a value
		// was set.
		assertTrue(FeatureManager.setFeatureValueTraverseUpward(attribute, "nsURI", "urn:new"));
		assertEquals("urn:new", pkg.getNsURI());
		// The attribute itself declares name, so the search stops there and the package is not
		// touched.
		assertTrue(FeatureManager.setFeatureValueTraverseUpward(attribute, "name", "own"));
		assertEquals("own", attribute.getName());
		// a feature that nothing up to the root declares
		assertNull(FeatureManager.getFeatureValueTraverseUpward(attribute, "nothing"));
		// With no declarer up to the root, reading gives null and setting returns false.
		assertFalse(FeatureManager.setFeatureValueTraverseUpward(attribute, "nothing", "x"));
	}
}
