package org.zenlevik.ui.databinding.swt;

import org.eclipse.core.databinding.observable.list.IObservableList;

/**
 * Interface for supporting more generic handling of data bound tables.
 *
 */
public interface IDataBoundTable {

	/**
	 * Implementations bind target to the given observable list.
	 */
	public void bind(Object target, IObservableList observableList);
	
}
