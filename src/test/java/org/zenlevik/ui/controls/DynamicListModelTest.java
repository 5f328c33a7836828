/*
 * Binds a text widget and a writable value to the model's text and choices bean properties and
 * checks that changes flow both ways. It also checks that the list detail factory turns the
 * model's choices into an observable list with the same contents.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class DynamicListModelTest extends Fixtures.WithShell {

	@Test
	public void textAndChoicesCanBeBound() {
		// The realm ties observable updates to the shell's display thread, on which the test runs.
		Realm realm = DisplayRealm.getRealm(shell.getDisplay());
		DynamicListModel model = new DynamicListModel();
		Text text = new Text(shell, SWT.BORDER);
		WritableValue<Object> choices = new WritableValue<Object>(realm);
		DataBindingContext context = new DataBindingContext(realm);
		try {
			// Updates only from SWT.Modify events, so setText on the widget reaches the model
			// straight away.
			context.bindValue(WidgetProperties.text(SWT.Modify).observe(realm, text),
					BeanProperties.value(DynamicListModel.class, DynamicListModel.TEXT_VALUE).observe(realm, model));
			context.bindValue(choices, BeanProperties.value(DynamicListModel.class, DynamicListModel.LIST_VALUES).observe(realm, model));

			model.setText("ab");
			assertEquals("ab", text.getText());
			// The widget change goes through the binding into the model; the model keeps the value
			// it held before, so "ab" becomes the previous text.
			text.setText("abc");
			assertEquals("abc", model.getText());
			assertEquals("ab", model.getPreviousText());

			// The choices binding carries the new list out to the writable value unchanged.
			model.setChoices(List.of("abc", "abd"));
			assertEquals(List.of("abc", "abd"), choices.getValue());
		} finally {
			// Disposing in finally removes the bindings and their listeners even when an assertion
			// fails.
			context.dispose();
		}

		// the detail factory copies the choices into an observable list
		@SuppressWarnings("unchecked")
		IObservableList<String> list = (IObservableList<String>) DynamicListModel.getListDetailFactory()
				.createObservable(model.getChoices());
		assertEquals(model.getChoices(), list);
	}
}
