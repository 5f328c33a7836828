package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.observable.IObservable;

/**
 * Creates an IObservable for a given BindingDescriptor when needed.
 * Complex UI widgets might have an observable inside that is not
 * directly accessible otherwise.
 *
 */
public interface ObservableValueProvider {
	
	/**
	 * Given a desired model element and a model, provide an appropriate IObservable
	 */
	public IObservable getObservable(BindingDescriptor descriptor, Object model);

}
