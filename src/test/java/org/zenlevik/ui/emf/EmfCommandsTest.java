/*
 * Checks two EMF helpers against an editing domain built over test items. A delegating editing
 * domain passes command stack, read-only state and clipboard through to its wrapped domain. As a
 * result, a command built and run through it changes the model and leaves undo on the wrapped
 * stack. EnhancedChangeCommand reports hasChanges false before execution, true after a body that
 * sets a feature, and false after a body that only reads.
 */
package org.zenlevik.ui.emf;

import static org.junit.Assert.*;

import java.util.Collections;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EmfCommandsTest {

	private EStructuralFeature name = Fixtures.feature("name");

	@Test
	public void delegatingDomainForwardsToItsDomain() {
		EObject root = Fixtures.item("root");
		EObject child = Fixtures.item("child");
		root.eSet(Fixtures.feature("child"), child);
		AdapterFactoryEditingDomain domain = Fixtures.domain(root);
		// The empty braces make an anonymous subclass of DelegatingEditingDomain.
		DelegatingEditingDomain delegating = new DelegatingEditingDomain(domain) {
		};

		assertSame(domain.getCommandStack(), delegating.getCommandStack());
		assertFalse(delegating.isReadOnly(root.eResource()));
		delegating.setClipboard(Collections.<Object> singletonList(child));
		// The clipboard set through the wrapper is read back from the wrapped domain, so both
		// share one clipboard.
		assertSame(child, domain.getClipboard().iterator().next());

		// The command is created for the wrapper but executed on the stack that the wrapper
		// returns, which is the wrapped domain's stack; that is why canUndo is then true on the
		// wrapped domain.
		Command set = SetCommand.create(delegating, child, name, "renamed");
		delegating.getCommandStack().execute(set);
		assertEquals("renamed", child.eGet(name));
		assertTrue(domain.getCommandStack().canUndo());
	}

	@Test
	public void changeCommandTellsWhetherAChangeWasRecorded() {
		EObject item = Fixtures.item("item");
		AdapterFactoryEditingDomain domain = Fixtures.domain(item);
		EnhancedChangeCommand change = new EnhancedChangeCommand(item) {
			@Override
			protected void doExecute() {
				item.eSet(name, "changed");
			}
		};
		EnhancedChangeCommand none = new EnhancedChangeCommand(item) {
			@Override
			protected void doExecute() {
				// reads only
				item.eGet(name);
			}
		};
		// Checked before execution: nothing has been recorded yet.
		assertFalse(change.hasChanges());
		domain.getCommandStack().execute(change);
		assertTrue(change.hasChanges());
		domain.getCommandStack().execute(none);
		// The body only reads the feature, so no change is recorded even though the command ran.
		assertFalse(none.hasChanges());
	}
}
