package org.zenlevik.ui.databinding.swt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.zenlevik.ui.databinding.AbstractSWTObservableValue;

/**
 * Custom implementation to support binding of a collection of radio buttons (with only one button always selected) to one
 * editable value.
 */
public class RadioButtonObservableValue extends AbstractSWTObservableValue {
	
	/** Maps radio buttons to their values */
	private Map<Button, Object> radioButtonToValueMap = new HashMap<Button, Object>();
	private Button selectedRadioButton;
	private RadioButtonSelectionListener selectionListener = new RadioButtonSelectionListener();
	
	public RadioButtonObservableValue(List<Button> buttons) {
		// The first button is the widget handed to the base class; an empty list throws here.
		super(buttons.get(0));

		// create mapping from each radio button to its value.
		for (Button button: buttons) {
			addButton(button);
		}
	}


	/**
	 * Support dynamic addition of buttons.
	 * @param button
	 */
	public void addButton(Button button) {
		// If no mapped value is set, use the displayed text instead
		Object mappedValue = button.getData("mappedValue");
		if (mappedValue == null) {
			mappedValue = button.getText();
		}
		radioButtonToValueMap.put(button, mappedValue);
		button.addSelectionListener(selectionListener);

	}

	/**
	 * Notices that a new radio button is selected (deselect events are ignored).
	 */
	private class RadioButtonSelectionListener implements SelectionListener {

		@Override
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}

		@Override
		public void widgetSelected(SelectionEvent event) {
			Button oldSelectedRadioButton = selectedRadioButton;
			// Only the newly selected button fires a change; the old button's deselect event would
			// otherwise report a spurious value.
			if (((Button)event.getSource()).getSelection()) {
				selectedRadioButton = (Button)event.getSource();
				fireValueChange(Diffs.createValueDiff(
						radioButtonToValueMap.get(oldSelectedRadioButton), 
						radioButtonToValueMap.get(selectedRadioButton)));				
			}
		}
	}

	@Override
	public void doSetValue(Object value) {
		// A value matching no button clears every selection and leaves selectedRadioButton null,
		// so doGetValue returns null.
		Button oldSelectedRadioButton = selectedRadioButton;
		selectedRadioButton = null;
		for (Button button : radioButtonToValueMap.keySet()) {
			if (compareValues(button, value)) {
				selectedRadioButton = button;
				button.setSelection(true);
			} else {
				if (button.getSelection()) {
					button.setSelection(false);
				}
			}
		}
		// Programmatic setSelection raises no SWT selection event, so the listener stays silent
		// and the change is fired here.
		if (oldSelectedRadioButton != selectedRadioButton) {
			fireValueChange(Diffs.createValueDiff(
					radioButtonToValueMap.get(oldSelectedRadioButton), 
					radioButtonToValueMap.get(selectedRadioButton)));
		}
	}
	
	private boolean compareValues(Button button, Object value) {
		boolean result = false;
		Object mappedValue = radioButtonToValueMap.get(button);
		if (mappedValue != null) {
			  // Strings match ignoring case against value's toString; other types and a null value
			  // use equals.
			  if (mappedValue instanceof String && value != null) {
				  // Use ignore case so that TEST, Test and test will match each other
				  result = ((String)mappedValue).equalsIgnoreCase(value.toString());
			  } else {
				  result = mappedValue.equals(value);
			  }
		}
		return result;
	}

	@Override
	public Object doGetValue() {
		Object value = null;
		if (selectedRadioButton != null) {
			value = radioButtonToValueMap.get(selectedRadioButton);
		}
		return value;
	}

	@Override
	public Object getValueType() {
		return String.class;
	}
	
	@Override
	public void dispose() {
		// Listeners are removed before the map is cleared, because the map is the only record of
		// the buttons.
		for (Button button : radioButtonToValueMap.keySet()) {
			button.removeSelectionListener(selectionListener);			
		}
		radioButtonToValueMap.clear();
		radioButtonToValueMap = null;
		selectedRadioButton = null;
		selectionListener = null;
		super.dispose();
	}
}
