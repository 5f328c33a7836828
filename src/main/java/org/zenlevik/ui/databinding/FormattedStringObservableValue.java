/*
 * Builds text from a MessageFormat pattern filled with the current values of several observables,
 * where one value at a time is first replaced through a lookup map. ComputedValue records the
 * observables read in calculate, so a change to any of them makes the text stale. Changing the
 * pattern or a mapping marks it dirty directly.
 */
package org.zenlevik.ui.databinding;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Computes a formatted string based on a number of observable values.
 */
public class FormattedStringObservableValue extends ComputedValue {
	
	private MessageFormat pattern;
	private IObservableValue[] observables;
	/**
	 * Maps an observed value to the object shown in its place. A mapping to null has no effect,
	 * because calculate treats a null lookup result as "no mapping".
	 */
	private Map convertedValues;
	
	public FormattedStringObservableValue(String formatPattern, IObservableValue ... observables) {
		this(new MessageFormat(formatPattern), observables);
	}
	
	public FormattedStringObservableValue(MessageFormat formatPattern, IObservableValue ... observables) {
		setFormatPattern(formatPattern);
		setObservables(observables);
		convertedValues = new HashMap();
		// Null values map to an empty string, so they do not appear as "null" in the text. For
		// example, the pattern "{0} of {1}" with the values 3 and null gives "3 of ".
		setValueConversion(null, "");
	}

	public void setObservables(IObservableValue ... observables) {
		this.observables = observables;
	}

	public void setObservable(int index, IObservableValue observable) {
		this.observables[index] = observable;
	}

	public void setFormatPattern(String formatPattern) {
		setFormatPattern(new MessageFormat(formatPattern));
	}
	
	public void setFormatPattern(MessageFormat formatPattern) {
		this.pattern = formatPattern;
		// The text is recomputed with the new pattern.
		makeDirty();
	}
	
	public void setValueConversion(Object observedValue, Object convertedValue) {
		convertedValues.put(observedValue, convertedValue);
		makeDirty();
	}
	
	public Object getConvertedValue(Object observedValue) {
		return convertedValues.get(observedValue);
	}
	
	@Override
	protected Object calculate() {
		// Each slot i is filled from observables[i], so the index matches the {i} argument in the
		// pattern.
		Object values[] = new Object[observables.length];
		for (int i = 0; i < observables.length; i++) {
			Object value = observables[i].getValue();
			Object convertedValue = getConvertedValue(value);
			if (convertedValue != null)
				value = convertedValue;
			values[i] = value;
		}
		return pattern.format(values);
	}

}
