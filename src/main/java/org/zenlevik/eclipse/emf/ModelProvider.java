package org.zenlevik.eclipse.emf;

import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Something that edits a model and offers it as an observable value.
 */
public interface ModelProvider {

	/**
	 * @return an observable of the model being edited
	 */
	public IObservableValue getObservable();
}
