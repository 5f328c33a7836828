package org.zenlevik.ui.databinding.table;

import java.util.List;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;

/**
 * List support for a table: labels, column maps and cell editing of its rows.
 */
public interface BoundTableSupport extends BoundListSupport {

	CompositeTableLabelProvider getLabelProvider();

	IObservableMap[] observeMaps(IObservableSet set, List<?> properties);

	ModelEditingSupportProvider getModelEditingSupportProvider(String propertyName, LabelProvider labelProvider);

	/**
	 * Supports without an editing domain keep this default.
	 */
	default IEditingDomainProvider getEditingDomainProvider() {
		return null;
	}
}
