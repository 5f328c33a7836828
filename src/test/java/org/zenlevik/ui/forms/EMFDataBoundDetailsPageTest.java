/*
 * Checks the details page that stacks one section per composite class and binds each composite to
 * the selected EMF object through an editing domain. Field composites bind a Text to one feature
 * by name, and rebind on each setModel. Name and Kind offer the two constructor shapes the page
 * can create composites with; Field has neither, which the last test relies on. Each test uses its
 * own shell, toolkit and scrolled form, and close tears them down in order and hands focus back to
 * the workbench window. The tests also cover section titles from the model type name, collapsed
 * later sections, undo through the domain, and SectionExpansionGridModifier.
 */
package org.zenlevik.ui.forms;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.Twistie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EMFDataBoundDetailsPageTest {

	/** A composite with a Text bound to one feature of the shown object. */
	public abstract static class Field extends EMFDataBindingComposite {
		/**
		 * The name of the feature looked up on the model's class when binding.
		 */
		private final String feature;
		public Text text;

		Field(Composite parent, String feature) {
			super(parent, SWT.NONE);
			this.feature = feature;
		}

		@Override
		protected void initContents() {
			setLayout(new GridLayout(2, false));
			text = createLabeledTextField("Field");
		}

		@Override
		public void setModel(EObject model) {
			// Old bindings are disposed before new ones are made, so a composite never stays bound
			// to a previous object; for a null model it ends up unbound.
			super.setModel(model);
			disposeBindings();
			if (model != null) {
				// Turns the feature name into its ID in the model's class, for example "name" on
				// an Item.
				bindTextControlToModel(text, model, model.eClass().getFeatureID(model.eClass().getEStructuralFeature(feature)));
			}
		}
	}

	/** The name, made with the form's toolkit. */
	public static class Name extends Field {
		public Name(Composite parent, int style, FormToolkit toolkit) {
			// Style and toolkit are not used; only the feature name is chosen here.
			super(parent, "name");
		}
	}

	/** The kind, made without a toolkit. */
	public static class Kind extends Field {
		public Kind(Composite parent, int style) {
			super(parent, "kind");
		}
	}

	private final Shell shell = Fixtures.shell();
	private final FormToolkit toolkit = new FormToolkit(shell.getDisplay());
	private final ManagedForm form = new ManagedForm(toolkit, toolkit.createScrolledForm(shell));

	@After
	public void tearDown() {
		close(form);
	}

	/** Disposes the form, its shell and toolkit, and gives the workbench window back the focus the shell took. */
	static void close(ManagedForm form) {
		// Taken before dispose, while the form's widgets still exist.
		Shell shell = form.getForm().getShell();
		form.dispose();
		shell.dispose();
		// The toolkit is disposed last, after the widgets that were created with it are gone.
		form.getToolkit().dispose();
		// The test shell had taken the focus; activating the first workbench window returns it, so
		// later tests start with the workbench active.
		Fixtures.activate(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell());
	}

	private static void toggle(Section section) {
		Event enter = new Event();
		enter.character = '\r';
		// Enter on the section's twistie flips the section between expanded and collapsed.
		Fixtures.widgets(section, Twistie.class).get(0).notifyListeners(SWT.KeyDown, enter);
	}

	private EMFDataBoundDetailsPage page(EMFDataBoundDetailsPage page, EditingDomain domain) {
		// The domain is set before the contents are created; the tests then expect every created
		// composite to report this domain.
		page.setEditingDomain(domain);
		page.initialize(form);
		page.createContents(form.getForm().getBody());
		return page;
	}

	@Test
	public void pageShowsTheSelectedObjectInItsSections() {
		EObject item = Fixtures.item("one");
		item.eSet(Fixtures.feature("kind"), "big");
		EditingDomain domain = Fixtures.domain(item);
		EMFDataBoundDetailsPage page = new EMFDataBoundDetailsPage(Name.class, Kind.class);
		// Gives the first section the title "Item Details". A page without a type name shows just
		// "Details".
		page.setModelTypeName("Item");
		page(page, domain).selectionChanged(null, new StructuredSelection(item));
		shell.open();

		List<Section> sections = Fixtures.widgets(shell, Section.class);
		assertEquals("Item Details", sections.get(0).getText());
		Name name = (Name) sections.get(0).getClient();
		Kind kind = (Kind) sections.get(1).getClient();
		assertSame(domain, name.getEditingDomain());
		assertSame(domain, kind.getEditingDomain());
		assertEquals("one", name.text.getText());
		assertEquals("big", kind.text.getText());
		// The second section starts collapsed, and its Text becomes visible only after the toggle.
		assertFalse(sections.get(1).isExpanded());
		toggle(sections.get(1));
		assertTrue(kind.text.isVisible());

		Fixtures.type(name.text, "two");
		assertEquals("two", item.eGet(Fixtures.feature("name")));
		// Typing went through the domain's command stack, so one undo brings back both the model
		// value and the Text.
		domain.getCommandStack().undo();
		assertEquals("one", name.text.getText());

		page.setModelTypeName("Thing");
		assertEquals("Thing Details", sections.get(0).getText());
		// a selection of no object empties the composites
		page.selectionChanged(null, new TextSelection(0, 1));
		assertNull(name.getModel());
		assertNull(kind.getModel());
	}

	@Test
	public void sectionGrabsHeightOnlyWhileExpanded() {
		Composite parent = toolkit.createComposite(shell);
		parent.setLayout(new GridLayout());
		Section section = toolkit.createSection(parent, Section.TWISTIE);
		// Starts as horizontal fill only; the modifier then sets grabExcessVerticalSpace on expand
		// and clears it on collapse.
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		SectionExpansionGridModifier.attachTo(section);
		toggle(section);
		assertTrue(section.isExpanded());
		assertTrue(((GridData) section.getLayoutData()).grabExcessVerticalSpace);
		toggle(section);
		assertFalse(((GridData) section.getLayoutData()).grabExcessVerticalSpace);
	}

	@Test
	public void basicPageOnlyAndFailedComposites() {
		// A null domain and a single class give one section, titled "Details".
		EMFDataBoundDetailsPage page = page(new EMFDataBoundDetailsPage(Kind.class), null);
		Control[] children = form.getForm().getBody().getChildren();
		assertEquals(1, children.length);
		assertEquals("Details", ((Section) children[0]).getText());

		// neither constructor: logged, no composite
		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			assertNull(page.createComposite(shell, Field.class));
		} finally {
			// Removed in finally so that the listener does not collect log entries from later
			// tests, even when the assertion fails.
			Platform.removeLogListener(listener);
		}
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		// Field has only a (Composite, String) constructor, so creating it fails with
		// NoSuchMethodException, which is logged as an error instead of being thrown.
		assertTrue(logged.get(0).getException() instanceof NoSuchMethodException);
	}
}
