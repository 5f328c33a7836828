package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;

/**
 * Sets a boolean on the observable telling whether the incoming value
 * is non-null.
 *
 */
public class ValueNotNullUpdateStrategy extends UpdateValueStrategy {

	@Override
	protected IStatus doSet(IObservableValue observableValue, Object value) {
		// The observable receives only whether a value is present, never the value itself; null
		// gives false.
		boolean newValue = (value != null);
		return super.doSet(observableValue, newValue);
	}
	
}
