/*
 * Observes several attributes of one EMF object, through the editing domain, and hands them to a
 * formatted string observable along with a format pattern.
 */
package org.zenlevik.ui.databinding.emf;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.ui.databinding.FormattedStringObservableValue;

public class FormattedAttributesObservable extends FormattedStringObservableValue {

	/**
	 * The order of the featureIDs sets the order of the observables passed on.
	 */
	public FormattedAttributesObservable(String formatPattern, EObject rootModel, EditingDomain domain, int... featureIDs) {
		super(formatPattern);
		IObservableValue[] observables = new IObservableValue[featureIDs.length];
		for (int i = 0; i < featureIDs.length; i++) {
		    // Each ID is resolved on rootModel's own EClass, so the IDs must be feature IDs of
		    // that class.
		    observables[i] = EMFEditObservables.observeValue(domain, rootModel, rootModel.eClass().getEStructuralFeature(featureIDs[i]));
		}
		
		// Called only once the array is full, so the base class gets every observable at once.
		setObservables(observables);
	}
}
