/*
 * Turns a binding descriptor and a model into an EMF Edit observable, so that changes made through
 * it run through the editing domain. Models that are not EObjects yield null. The feature is
 * looked up by the descriptor's bind property name, and its multiplicity picks a list or a value
 * observable.
 */
package org.zenlevik.ui.databinding.emf;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.ObservableValueProvider;

/**
 * This class provides the support for EMF model editors & databinding.
 */
public class EMFObservableValueProvider implements ObservableValueProvider {
    /**
     * May be null, as when EMFDataBindingProvider is built without a domain.
     */
    private EditingDomain editingDomain;
    
    public EMFObservableValueProvider(EditingDomain editingDomain) {
        this.editingDomain = editingDomain;
    }

    /* (non-Javadoc)
     * @see org.zenlevik.ui.databinding.ObservableValueProvider#getObservable(org.zenlevik.ui.databinding.BindingDescriptor, java.lang.Object)
     */
    public IObservable getObservable(BindingDescriptor binding, Object model) {
        // Remains null for any model that is not an EObject, letting callers tell that this
        // provider cannot handle it.
        IObservable observable = null;
        
        if (model instanceof EObject) {
            EObject eObjectModel = (EObject) model;
            // The feature is looked up by name on the model's own EClass, so the bind name must
            // already be the final segment, not a dotted path.
            EStructuralFeature feature = eObjectModel.eClass().getEStructuralFeature(binding.getBindPropertyName());
            
            // Many-valued features get a list observable and single-valued ones a value
            // observable; both use the domain as it is at call time.
            if (feature.isMany()) {
                observable = EMFEditObservables.observeList(getEditingDomain(), eObjectModel, feature);
            } else {
                observable = EMFEditObservables.observeValue(getEditingDomain(), eObjectModel, feature);
            }
        }
        
        return observable;
    }

    public EditingDomain getEditingDomain() {
        return editingDomain;
    }

    public void setEditingDomain(EditingDomain editingDomain) {
        this.editingDomain = editingDomain;
    }
}
