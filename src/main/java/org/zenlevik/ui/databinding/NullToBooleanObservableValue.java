/*
 * Turns any observable into a Boolean that is true while its value is non-null. This instance owns
 * the watched observable and disposes it along with itself.
 */
package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Computes a boolean value based on the observed object's value. If the object is null,
 * the value calculates to false, otherwise to true.
 */
public class NullToBooleanObservableValue extends ComputedValue {
	
	private IObservableValue valueToWatch;
	
	public static NullToBooleanObservableValue observingModel(
			EObject model, EStructuralFeature modelFeature, EditingDomain domain) {
		// The EMF Edit observable routes its changes through the editing domain's command stack.
		IObservableValue observable = EMFEditObservables.observeValue(domain, model, modelFeature);
		return new NullToBooleanObservableValue(observable);
	}
	
	public NullToBooleanObservableValue(IObservableValue observable) {
		// Boolean.class is declared as the value type.
		super(Boolean.class);
		Assert.isNotNull(observable, "observable"); //$NON-NLS-1$
		this.valueToWatch = observable;
	}
	
	@Override
	protected Object calculate() {
		// Reading the value inside calculate lets ComputedValue track it, so a change between null
		// and non-null triggers a recompute.
		if (valueToWatch.getValue() != null)
			return true;
		return false;
	}
	
	@Override
	public synchronized void dispose() {
		// The watched observable is disposed here as well, so a caller must not pass in one that
		// is still used elsewhere.
		valueToWatch.dispose();
		super.dispose();
	}
}
