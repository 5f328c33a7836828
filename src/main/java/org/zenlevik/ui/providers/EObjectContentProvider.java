package org.zenlevik.ui.providers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.AcceptAllFilter;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Structured content provider that returns the contents at the end of a
 * feature path of the input {@link EObject}
 */
public class EObjectContentProvider implements IStructuredContentProvider {

	/**
	 * A (possibly) multi-“step” feature path
	 */
	private FeatureChain featureChain;

	/**
	 * Additional filter to control the collection's content 
	 */
	private IFilter filter;

	/**
	 * A “null” element {@link Object object} to be displayed as first item
	 * (if non-<code>null</code>)
	 */
	private Object nullValue;

	/**
	 * Creates a viewer content provider using given containment feature
	 * (vararg) and No-op filter
	 */
	public EObjectContentProvider(EStructuralFeature... containmentFeatures) {
		// The accept-all filter keeps filter non-null, so filter(List) can call select on every
		// element.
		this(AcceptAllFilter.getInstance(), containmentFeatures);
	}

	/**
	 * Creates a viewer content provider using given containment feature
	 * (vararg)
	 */
	public EObjectContentProvider(IFilter itemFilter, EStructuralFeature... containmentFeatures) {
		// A null nullValue means no leading item is added. A null itemFilter throws
		// NullPointerException once the end value is a List.
		this(null, itemFilter, containmentFeatures);
	}

	/**
	 * Creates a viewer content provider with given null object instance and
	 * given containment feature (vararg). This null object will be displayed in
	 * any viewer as the first item.
	 */
	public EObjectContentProvider(Object nullValue, IFilter itemFilter, EStructuralFeature... containmentFeatures) {
		featureChain = new FeatureChain(containmentFeatures);
		filter = itemFilter;
		includeNullValue(nullValue);
	}

	/**
	 * Sets the object to be shown as the first item.
	 *
	 * @param nullValue object to display as first item. Can be <code>null</code>.
	 */
	public void includeNullValue(Object nullValue) {
		this.nullValue = nullValue;
	}

	/**
	 * @returns model content at the end of {@link #featureChain}, possibly
	 *          filtered by {@link #filter}, never <code>null</code>.
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		// The input must be an EObject. A null input or a null step on the path yields null.
		Object rawValue = featureChain.getEndValue((EObject) inputElement);
		List result;
		// Only List values are filtered. A single value is wrapped unfiltered; a null end value
		// gives no element, as viewers refuse null elements.
		if (rawValue instanceof List) {
			result = filter((List) rawValue);
		} else {
			result = new ArrayList();
			if (rawValue != null) {
				result.add(rawValue);
			}
		}
		if (nullValue != null) {
			// Inserted after filtering, so the filter never sees it. It goes into a fresh list,
			// never into the model's list.
			result.add(0, nullValue);
		}
		return result.toArray();
	}

	/**
	 * Selects only those elements from sourceList which is selected by {@link #filter}.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected List filter(List sourceCollection) {
		// Builds a new list, leaving the model collection unchanged by the later insert at index
		// 0.
		List result = new ArrayList(sourceCollection.size());
		for (Iterator allElements = sourceCollection.iterator(); allElements.hasNext();) {
			Object anElement = allElements.next();
			if (filter.select(anElement)) {
				result.add(anElement);
			}
		}
		return result;
	}

	/**
	 * No-op
	 */
	@Override
	public void dispose() {
	}

	/**
	 * No-op
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
