/*
 * Checks the connection picker against two shared sources: the profile store the host registered
 * with the factory registry, and the default-connection key in the core instance preferences. Each
 * test seeds profiles and the key, builds the composite, then drives its create-new link through
 * createNew. That helper queues an answer for the next shell before firing the key event that
 * opens the dialog. The @After hook clears the key; profiles added to the store stay, so
 * assertions compare against the store's own list rather than fixed counts.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.stubs.ConnectionProfileStore;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class ConnectionSelectionCompositeTest extends Fixtures.WithShell {

	/**
	 * Preference key under which the composite looks up the profile name to preselect; the tests
	 * write profile names here directly.
	 */
	private static final String DEFAULT_KEY = "preferences.deployer.defaultDatasourceConnection";

	private final IEclipsePreferences core = InstanceScope.INSTANCE.getNode("org.zenlevik.core");
	// the store that the host handed to the registry
	private final ConnectionProfileStore store = (ConnectionProfileStore) ConnectionProfileFactoryRegistry
			.getInstance().getConnectionProfileFactory();

	@After
	public void dispose() {
		// Without this, a default written by one test would preselect a profile in the next.
		core.remove(DEFAULT_KEY);
	}

	// Presses the "create new connection" link, answering the store's dialog with name and URL or cancelling it
	private void createNew(ConnectionSelectionComposite composite, String name, String url) {
		// Queued before the link fires so the answer is already waiting when the dialog's shell
		// appears during the key event below.
		Fixtures.onNextShell(dialog -> {
			// A null name stands for cancelling: the dialog is closed with nothing entered.
			if (name == null) {
				dialog.close();
				return;
			}
			// Relies on the dialog's first text field being the name and the second the URL.
			List<Text> texts = Fixtures.widgets(dialog, Text.class);
			texts.get(0).setText(name);
			texts.get(1).setText(url);
			Fixtures.click(dialog.getDefaultButton());
		});
		Event enter = new Event();
		// A carriage-return KeyDown on the hyperlink activates it as a click would.
		enter.character = '\r';
		Fixtures.widgets(composite, ImageHyperlink.class).get(0).notifyListeners(SWT.KeyDown, enter);
	}

	@Test
	public void listsTheProfilesPreselectsTheDefaultAndAddsNewOnes() {
		store.add("zz7-a", "jdbc:h2:mem:a");
		store.add("zz7-b", "jdbc:h2:mem:b");
		core.put(DEFAULT_KEY, "zz7-b");
		ConnectionSelectionComposite composite = new ConnectionSelectionComposite(shell, SWT.NONE);
		org.eclipse.swt.widgets.List list = Fixtures.widgets(composite, org.eclipse.swt.widgets.List.class).get(0);
		// The list mirrors every name in the store, in the store's order, including profiles left
		// by earlier tests.
		assertArrayEquals(store.connectionProfileNames().toArray(), list.getItems());
		assertEquals("zz7-b", composite.getSelectedConnectionProfileName());
		assertEquals("jdbc:h2:mem:b", ((ConnectionProfileStore.Profile) composite.getSelectedConnectionProfile()).getURL());

		createNew(composite, "zz7-new", "jdbc:h2:mem:new");
		assertEquals("zz7-new", composite.getSelectedConnectionProfileName());
		assertEquals("jdbc:h2:mem:new", ((ConnectionProfileStore.Profile) composite.getSelectedConnectionProfile()).getURL());
		assertEquals(store.connectionProfileNames().size(), list.getItemCount());
	}

	@Test
	public void withoutDefaultOrWhenCancelledNothingIsSelected() {
		store.add("zz7-c", "jdbc:h2:mem:c");
		core.put(DEFAULT_KEY, "zz7-c");
		// With false as the third argument nothing is preselected, even though the key names an
		// existing profile.
		ConnectionSelectionComposite composite = new ConnectionSelectionComposite(shell, SWT.NONE, false);
		assertNull(composite.getSelectedConnectionProfileName());
		assertNull(composite.getSelectedConnectionProfile());

		int before = store.connectionProfileNames().size();
		createNew(composite, null, null);
		// A name of a single space is refused like a cancel: the store keeps its size and the
		// selection stays empty.
		createNew(composite, " ", "jdbc:h2:mem:blank");
		assertEquals(before, store.connectionProfileNames().size());
		assertNull(composite.getSelectedConnectionProfileName());
	}
}
