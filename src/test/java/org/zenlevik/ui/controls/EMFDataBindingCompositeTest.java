/*
 * Exercises the bind helpers of the EMF form base class through ItemForm, a small subclass with a
 * text, checkbox, combo, label, formatted text and two buttons. The first test sets the editing
 * domain with init, then the model with setModel, then binds. It checks that widget edits reach
 * the model as commands on the domain's stack and that undoing them refreshes the widgets.
 * Disposing the form must remove the adapters that binding added to the model. The second test
 * shows that binding before init fails.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EMFDataBindingCompositeTest extends Fixtures.WithShell {

	/**
	 * Maps a feature name of the fixture Item class to its feature ID, the form the bind helpers
	 * take.
	 */
	private static int id(String feature) {
		return Fixtures.ITEM.getFeatureID(Fixtures.feature(feature));
	}

	/** An Item's form, as a calling plug-in writes one. */
	static class ItemForm extends EMFDataBindingComposite {
		/**
		 * Package-private so the tests can reach the widgets directly.
		 */
		Text name, summary;
		Button active, edit, open;
		ComboViewer kind;
		Label title;

		ItemForm(Composite parent) {
			super(parent, SWT.NONE);
		}

		@Override
		protected void initContents() {
			// Two columns so each labeled helper places its label and control side by side.
			setLayout(new GridLayout(2, false));
			name = createLabeledTextField("Name");
			active = createLabeledCheckbox("Active");
			kind = createLabeledComboViewer("Kind", List.of("small", "big"));
			title = new Label(this, SWT.NONE);
			summary = new Text(this, SWT.BORDER);
			edit = new Button(this, SWT.PUSH);
			open = new Button(this, SWT.PUSH);
		}

		void bind() {
			bindTextControlToModel(name, id("name"));
			bindSelectControlToModel(active, id("active"));
			bindSelectViewerToModel(kind, id("kind"));
			bindLabelToModel(title, id("name"));
			bindEnablementToModel(open, id("active"));
			// The pattern fills {0} with name and {1} with count, so a fresh item named "box" with
			// count 0 shows "box x0".
			bindToFormattedValue(summary, "{0} x{1}", id("name"), id("count"));
		}
	}

	@Test
	public void bindHelpersTieWidgetsToTheModelThroughTheDomain() {
		EObject item = Fixtures.item("box");
		EditingDomain domain = Fixtures.domain(item);
		ItemForm form = new ItemForm(shell);
		List<Object> heard = new ArrayList<Object>();
		form.addModelEditorListener(new ModelEditorListener() {
			public void modelSet(EObject model) {
				heard.add(model);
			}

			public void editingDomainSet(EditingDomain editingDomain) {
				heard.add(editingDomain);
			}
		});
		// Bound before any model exists: the button stays disabled until setModel supplies a
		// non-null model.
		form.bindEnablementToModelNotNull(form.edit);
		assertFalse(form.edit.getEnabled());
		form.init(domain);
		form.setModel(item);
		// Listeners hear the domain from init and then the model from setModel, in call order.
		assertEquals(List.of(domain, item), heard);
		assertTrue(form.edit.getEnabled());

		form.bind();
		// refreshing widgets that already show the model is no failure
		form.getDataBindingContext().updateTargets();
		for (Object binding : form.getDataBindingContext().getBindings()) {
			assertTrue(((IStatus) ((Binding) binding).getValidationStatus().getValue()).isOK());
		}
		assertEquals("box", form.title.getText());
		assertEquals("box x0", form.summary.getText());
		// Enablement follows active, which starts false on a fresh item.
		assertFalse(form.open.getEnabled());

		Fixtures.type(form.name, "crate");
		form.active.setSelection(true);
		// setSelection alone sends no SWT event, so the click delivers the Selection the binding
		// listens for.
		Fixtures.click(form.active);
		form.kind.setSelection(new StructuredSelection("big"));
		assertEquals("crate", item.eGet(Fixtures.feature("name")));
		assertEquals(true, item.eGet(Fixtures.feature("active")));
		assertEquals("big", item.eGet(Fixtures.feature("kind")));
		assertEquals("crate", form.title.getText());
		assertEquals("crate x0", form.summary.getText());
		assertTrue(form.open.getEnabled());

		// Exactly three commands were pushed, one each for name, active and kind, so three undos
		// empty the stack.
		CommandStack stack = form.getCommandStack();
		stack.undo();
		stack.undo();
		stack.undo();
		assertFalse(stack.canUndo());
		assertEquals("box", form.name.getText());
		assertFalse(form.active.getSelection());
		// The item's initial kind matches neither choice, so the viewer shows an empty selection.
		assertTrue(form.kind.getSelection().isEmpty());
		assertEquals("box x0", form.summary.getText());
		assertFalse(form.open.getEnabled());

		// Binding attached adapters to the item; dispose must detach every one of them.
		assertFalse(item.eAdapters().isEmpty());
		form.dispose();
		assertTrue(item.eAdapters().isEmpty());
	}

	@Test
	public void bindingBeforeInitFails() {
		ItemForm form = new ItemForm(shell);
		// There is no command stack until init supplies an editing domain.
		assertNull(form.getCommandStack());
		form.setModel(Fixtures.item("box"));
		try {
			// A model alone is not enough: without a domain the helper fails an assertion instead
			// of binding.
			form.bindTextControlToModel(form.name, id("name"));
			fail();
		} catch (AssertionFailedException expected) {
			// init must come first
		}
	}
}
