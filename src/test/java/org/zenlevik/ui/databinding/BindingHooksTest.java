/*
 * Tests the binding hooks of the EMF binding provider: a control implementing the target and model
 * listener interfaces validates and converts values of its own binding. The first test traces the
 * order of the calls; the second shows that a value change listener sees converted values and may
 * replace them. Each test binds with bind(item) after addBinding and disposes the provider at the
 * end.
 */
package org.zenlevik.ui.databinding;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;
import org.zenlevik.ui.databinding.swt.ITextControl;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class BindingHooksTest extends Fixtures.WithShell {

	/** A field that validates and converts the values of its own binding. */
	class Field implements ITextControl, ITargetBindingListener, IModelBindingListener {
		/**
		 * Doubles as the bound control through getTextControl.
		 */
		final Text text = new Text(shell, SWT.BORDER);
		/**
		 * Records each validation as side, validation type and value, so the order of hooks can be
		 * compared.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		public Text getTextControl() {
			return text;
		}

		@Override
		public IStatus validateTarget(int validationType, Object value) {
			calls.add("target" + validationType + " " + value);
			// Null means no objection; only "bad" is refused.
			return "bad".equals(value) ? ValidationStatus.error("bad") : null;
		}

		@Override
		public Object convertTargetToModel(Object fromType, Object toType, Object from) {
			// Upper-cases the typed text on its way to the model.
			return from.toString().toUpperCase();
		}

		@Override
		public IStatus validateModel(int validationType, Object value) {
			calls.add("model" + validationType + " " + value);
			return null;
		}

		@Override
		public Object convertModelToTarget(Object fromType, Object toType, Object from) {
			// Wraps the model value in angle brackets on its way to the widget.
			return "<" + from + ">";
		}
	}

	@Test
	public void bindingListenersValidateAndConvertBothWays() {
		EObject item = Fixtures.item("abc");
		EMFDataBindingProvider provider = new EMFDataBindingProvider(Fixtures.domain(item));
		Field field = new Field();
		provider.addBinding(field, "name");
		provider.bind(item);
		assertEquals("<abc>", field.text.getText());
		// Binding also validates the target side once, without writing it.
		assertEquals(List.of("model1 abc", "model2 <abc>", "model3 <abc>", "target1 <abc>", "target2 <ABC>",
				"target3 <ABC>"), field.calls);
		// The target pass ran the hooks only; the model still holds "abc".
		assertEquals("abc", item.eGet(item.eClass().getEStructuralFeature("name")));

		field.calls.clear();
		Fixtures.type(field.text, "xyz");
		assertEquals("XYZ", item.eGet(item.eClass().getEStructuralFeature("name")));
		// Only the first three calls are checked, because the model change sends a refresh back
		// that adds further calls.
		assertEquals(List.of("target1 xyz", "target2 XYZ", "target3 XYZ"), field.calls.subList(0, 3));
		Fixtures.type(field.text, "bad");
		// "bad" fails type-1 validation, so the model keeps "XYZ".
		assertEquals("XYZ", item.eGet(item.eClass().getEStructuralFeature("name")));
		provider.dispose();
	}

	@Test
	public void valueChangeListenerSeesAndReplacesConvertedValues() {
		EObject item = Fixtures.item("abc");
		EMFDataBindingProvider provider = new EMFDataBindingProvider(Fixtures.domain(item));
		List<Object> seen = new ArrayList<Object>();
		provider.setValueChangeListener(event -> {
			seen.add(event.getBindingDescriptor().getPropertyName() + "=" + event.getValue());
			// The event carries the converted Integer, not the typed text, so 42 compares equal
			// here.
			if (Integer.valueOf(42).equals(event.getValue())) {
				event.setValue(43);
			}
		});
		Text count = new Text(shell, SWT.BORDER);
		provider.addBinding(count, "count");
		provider.bind(item);
		Fixtures.type(count, "42");
		// The replacement 43 is what reaches the model.
		assertEquals(43, item.eGet(item.eClass().getEStructuralFeature("count")));
		// bind reports count twice with the model's 0 before typing reports 42.
		assertEquals(List.of("count=0", "count=0", "count=42"), seen);
		provider.dispose();
	}
}
