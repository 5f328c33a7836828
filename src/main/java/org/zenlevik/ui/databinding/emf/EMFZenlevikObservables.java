/*
 * Builds one observable map per feature descriptor over a set of EMF objects, in descriptor order.
 * Nested descriptors get an EMFNestedFeatureObservableMap, and plain ones an EMF Edit map tied to
 * the editing domain.
 */
package org.zenlevik.ui.databinding.emf;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.ui.databinding.EMFNestedFeatureObservableMap;
import org.zenlevik.ui.databinding.NestedFeatureDescriptor;

/**
 * Utility methods for EMF databinding
 */
public class EMFZenlevikObservables {
	/**
	 * @param domain
	 * @param set
	 * @param features
	 * @return <code>IObservableMap</code>
	 */
	public static IObservableMap[] observeMaps(EditingDomain domain, IObservableSet set, NestedFeatureDescriptor[] features) {
		// Index i of the result always matches features[i]; an empty array yields an empty result.
		IObservableMap[] result = new IObservableMap[features.length];
		for (int i = 0; i < features.length; i++) {
			if (features[i].isNested()) {
				// This map is built without the editing domain, unlike the plain branch.
				result[i] = new EMFNestedFeatureObservableMap(set, features[i].getPrimaryFeature(), features[i].getNestedFeature());
			} else {
				// Goes through the editing domain, so edits on this map are domain commands.
				result[i] = EMFEditObservables.observeMap(domain, set, features[i].getPrimaryFeature());
			}
		}
		
		return result;
	}
}
