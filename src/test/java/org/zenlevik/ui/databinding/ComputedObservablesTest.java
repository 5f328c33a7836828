/*
 * Tests for computed observables, the composite's model observable, and update strategies, each
 * run on a shell from Fixtures.WithShell. The first test reads derived values after changing their
 * sources, either directly or through an EMF command stack. The second counts the value-change
 * events the composite's observable sends. The third binds widgets and plain values to EMF
 * features with a DataBindingContext, then checks what reaches the model and whether the command
 * stack records anything.
 */
package org.zenlevik.ui.databinding;

import static org.eclipse.core.databinding.UpdateValueStrategy.POLICY_NEVER;
import static org.eclipse.core.databinding.UpdateValueStrategy.POLICY_UPDATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.databinding.emf.FormattedAttributesObservable;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class ComputedObservablesTest extends Fixtures.WithShell {

	@Test
	public void computedValuesFollowWhatTheyObserve() {
		WritableValue a = new WritableValue();
		WritableValue b = new WritableValue("x", String.class);
		// Expected to be true only while every added observable is valid: a must be non-null, and
		// b must hold neither "x" nor "y".
		AggregateBooelanObservableValue valid = new AggregateBooelanObservableValue();
		valid.addObservable(a);
		valid.addObservable(b, "x", "y");
		// Both sources are invalid here: a is null and b holds the excluded "x".
		assertEquals(false, valid.getValue());
		a.setValue("set");
		b.setValue("z");
		assertEquals(true, valid.getValue());
		b.setValue("y");
		// "y" is in b's excluded list too, so the aggregate becomes false again even though b is
		// non-null.
		assertEquals(false, valid.getValue());

		// The second argument is a fresh WritableValue holding null, which the test expects to
		// format as an empty string, giving "set ()".
		FormattedStringObservableValue text = new FormattedStringObservableValue("{0} ({1})", a, new WritableValue());
		assertEquals("set ()", text.getValue());
		// The conversion swaps an observed value before formatting, so "set" appears as "SET".
		text.setValueConversion("set", "SET");
		assertEquals("SET ()", text.getValue());
		// Changing the pattern reorders the arguments; {1} is still empty, so the result is
		// "/SET".
		text.setFormatPattern("{1}/{0}");
		assertEquals("/SET", text.getValue());

		EObject item = Fixtures.item("root");
		EditingDomain domain = Fixtures.domain(item);
		// Expected to be false while the child feature is null and true once it is set.
		NullToBooleanObservableValue hasChild = NullToBooleanObservableValue.observingModel(item, Fixtures.feature("child"), domain);
		FormattedAttributesObservable label = new FormattedAttributesObservable("{0}: {1}", item, domain,
				Fixtures.feature("name").getFeatureID(), Fixtures.feature("count").getFeatureID());
		assertEquals(false, hasChild.getValue());
		assertEquals("root: 0", label.getValue());
		// Both changes go through the command stack, and the two observables are expected to pick
		// them up without being re-read or rebound.
		domain.getCommandStack().execute(SetCommand.create(domain, item, Fixtures.feature("child"), Fixtures.item("kid")));
		domain.getCommandStack().execute(SetCommand.create(domain, item, Fixtures.feature("count"), 5));
		assertEquals(true, hasChild.getValue());
		assertEquals("root: 5", label.getValue());
	}

	@Test
	public void compositeObservableIsTheCompositesModel() {
		// An empty initContents gives a composite with no child widgets, so only the model
		// observable is exercised.
		EMFDataBindingComposite composite = new EMFDataBindingComposite(shell, SWT.NONE) {
			@Override
			protected void initContents() {
			}
		};
		IObservableValue model = composite.getObservable();
		List<Object> changes = new ArrayList<Object>();
		model.addValueChangeListener(e -> changes.add(e.diff.getNewValue()));
		EObject first = Fixtures.item("first");
		EObject second = Fixtures.item("second");
		composite.setModel(first);
		// Setting the same model a second time must send no event; the expected list has just one
		// entry for first.
		composite.setModel(first);
		// Writing through the observable changes the composite's model, and the listener records
		// it.
		model.setValue(second);
		assertSame(second, composite.getModel());
		assertEquals(List.of(first, second), changes);
		// After dispose, setModel sends nothing to the listener, so the count stays at 2.
		model.dispose();
		composite.setModel(first);
		assertEquals(2, changes.size());
	}

	@Test
	public void strategiesSkipUnchangedWritesAndMapValues() {
		EObject item = Fixtures.item("root");
		EditingDomain domain = Fixtures.domain(item);
		CommandStack stack = domain.getCommandStack();
		DataBindingContext context = new DataBindingContext();
		WritableValue name = new WritableValue("typing", String.class);
		// Target-to-model goes through EMFUpdateValueStrategy. Model-to-target runs only on
		// request, so the widget value "typing" is never pushed into the model and the name stays
		// "root".
		context.bindValue(name, EMFEditObservables.observeValue(domain, item, Fixtures.feature("name")),
				new EMFUpdateValueStrategy(POLICY_UPDATE),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_ON_REQUEST));
		name.setValue("root");
		// "root" equals the current model name, so the strategy skips the write and no command
		// reaches the stack.
		assertFalse(stack.canUndo());
		name.setValue("new");
		assertEquals("new", item.eGet(Fixtures.feature("name")));

		Button enabled = new Button(shell, SWT.PUSH);
		// The model-to-target strategy turns the child value into a boolean, true when it is
		// non-null; the target side never writes back.
		context.bindValue(SWTObservables.observeEnabled(enabled), EMFEditObservables.observeValue(domain, item, Fixtures.feature("child")),
				new UpdateValueStrategy(POLICY_NEVER), new ValueNotNullUpdateStrategy());
		assertFalse(enabled.getEnabled());
		stack.execute(SetCommand.create(domain, item, Fixtures.feature("child"), Fixtures.item("kid")));
		assertTrue(enabled.getEnabled());

		Button check = new Button(shell, SWT.CHECK);
		// Selection true is expected to store "special" in kind, and false to store null.
		context.bindValue(SWTObservables.observeSelection(check), EMFEditObservables.observeValue(domain, item, Fixtures.feature("kind")),
				new BooleanToObjectUpdateStrategy("special"), new UpdateValueStrategy(POLICY_NEVER));
		// SWT's setSelection sends no selection event, so the click that follows is what reaches
		// the binding.
		check.setSelection(true);
		Fixtures.click(check);
		assertEquals("special", item.eGet(Fixtures.feature("kind")));
		check.setSelection(false);
		Fixtures.click(check);
		assertNull(item.eGet(Fixtures.feature("kind")));
		context.dispose();
	}
}
