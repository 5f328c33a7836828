package org.zenlevik.ui.databinding.table;

import java.util.List;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;

/**
 * List support for a table: column labels, column observables and cell editing.
 */
public interface BoundTableSupport extends BoundListSupport {

	/**
	 * @return a label provider with one provider per column
	 */
	CompositeTableLabelProvider getLabelProvider();

	/**
	 * @param set the rows
	 * @param properties the columns' properties
	 * @return one observable map per property, over the rows
	 */
	IObservableMap[] observeMaps(IObservableSet set, List<?> properties);

	/**
	 * @param propertyName the column's property
	 * @param labelProvider formats the value, where the model needs it
	 * @return reads and writes that property of a row
	 */
	ModelEditingSupportProvider getModelEditingSupportProvider(String propertyName, LabelProvider labelProvider);

	/**
	 * @return the editing domain of the rows, or null for models edited without one
	 */
	default IEditingDomainProvider getEditingDomainProvider() {
		return null;
	}
}
