/*
 * Tests for JavaBeanDataBindingProvider with a small Person bean that fires property changes for
 * its name. One test binds text fields along plain and getter-chain paths and checks that values
 * flow both ways. The other captures the platform log during bind, to check which path errors are
 * logged with which message text and that a path through a null step is skipped quietly.
 */
package org.zenlevik.ui.databinding.javabean;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class JavaBeanDataBindingProviderTest extends Fixtures.WithShell {

	/** A bean with property-change support. */
	public static class Person {
		/**
		 * Holds the listeners added through the two methods below, which are what lets the
		 * provider observe name changes.
		 */
		private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
		private String name;
		private Person partner;

		public Person(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			// Java evaluates arguments left to right, so the old name is read before the
			// assignment. PropertyChangeSupport sends nothing when the old and new values are
			// equal and non-null.
			changes.firePropertyChange("name", this.name, this.name = name);
		}

		public Person getPartner() {
			return partner;
		}

		/**
		 * Fires no event, so a partner change is not announced to listeners.
		 */
		public void setPartner(Person partner) {
			this.partner = partner;
		}

		public void addPropertyChangeListener(PropertyChangeListener l) {
			changes.addPropertyChangeListener(l);
		}

		public void removePropertyChangeListener(PropertyChangeListener l) {
			changes.removePropertyChangeListener(l);
		}
	}

	@Test
	public void widgetsFollowBeanPropertiesAlongAGetterPath() {
		Person ann = new Person("Ann");
		Person bob = new Person("Bob");
		ann.setPartner(bob);
		Text name = new Text(shell, SWT.BORDER);
		Text partnerName = new Text(shell, SWT.BORDER);
		JavaBeanDataBindingProvider provider = new JavaBeanDataBindingProvider();
		provider.addBinding(name, "name");
		// The dotted path goes through getPartner, then to that partner's name.
		provider.addBinding(partnerName, "partner.name");
		provider.bind(ann);
		assertEquals("Ann", name.getText());
		assertEquals("Bob", partnerName.getText());

		// Typing into the nested field writes to bob's name, not ann's.
		Fixtures.type(partnerName, "Rob");
		assertEquals("Rob", bob.getName());
		ann.setName("Anna");
		assertEquals("Anna", name.getText());
		provider.dispose();
	}

	@Test
	public void badPathsAreLoggedWithTheMessagesTextsAndNullStepsSkipped() {
		Person ann = new Person("Ann");
		JavaBeanDataBindingProvider provider = new JavaBeanDataBindingProvider();
		// Person has no spouse property, which is expected to be logged with the missing-property
		// message, filled with the step, the bean class name and the full path.
		provider.addBinding(new Text(shell, SWT.BORDER), "spouse.name");
		// An empty first step is expected to be logged with the invalid-property message, filled
		// with "".
		provider.addBinding(new Text(shell, SWT.BORDER), ".name");
		// partner is null, so this binding is skipped without a log entry; the expected list has
		// just two messages.
		provider.addBinding(new Text(shell, SWT.BORDER), "partner.name");
		List<String> logged = new ArrayList<String>();
		// Records only the message of each logged status's exception.
		ILogListener listener = (status, plugin) -> logged.add(status.getException().getMessage());
		Platform.addLogListener(listener);
		try {
			provider.bind(ann);
		} finally {
			// The listener is removed even if bind throws, so later tests do not collect into this
			// list.
			Platform.removeLogListener(listener);
		}
		assertEquals(List.of(
				NLS.bind(Messages.JavaBeanDataBindingProvider_EXCEPTION_MISSING_PROPERTY,
						new Object[] { "spouse", Person.class.getName(), "spouse.name" }),
				NLS.bind(Messages.JavaBeanDataBindingProvider_EXCEPTION_INVALID_PROPERTY, "")), logged);
		provider.dispose();
	}
}
