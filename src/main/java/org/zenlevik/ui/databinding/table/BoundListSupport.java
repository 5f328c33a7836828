/*
 * Operations a bound list widget delegates for creating, adding, removing, moving and locating
 * items, and for observing the current model's list.
 */
package org.zenlevik.ui.databinding.table;

import org.eclipse.core.databinding.observable.list.IObservableList;

public interface BoundListSupport {
	Object createNewItem();
	void addItem(Object newItem);
	void remove(Object item);
	void move(Object item, int index);
	void setModel(Object model);
	int indexOf(Object item);
	IObservableList observeList();
}
