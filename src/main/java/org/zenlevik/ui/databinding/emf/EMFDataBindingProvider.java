/*
 * Plugs EMF into the generic binding provider by registering one EMFObservableValueProvider that
 * holds the editing domain. The getter and setter for the editing domain both go through that
 * provider. Bound tables get the domain that is current when they are created. Nested property
 * paths are resolved through FeatureManager, and the binding descriptor is left with the last path
 * segment.
 */
package org.zenlevik.ui.databinding.emf;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.ui.databinding.AbstractDataBindingProvider;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.table.BoundTableSupport;
import org.zenlevik.ui.databinding.table.TableDescriptor;
import org.zenlevik.ui.databinding.table.emf.EMFBoundTableSupport;
import org.zenlevik.ui.util.FeatureManager;

/**
 * This class provides the support for EMF model editors & databinding.
 */
public class EMFDataBindingProvider extends AbstractDataBindingProvider {
    /**
     * The single provider registered in the constructor; it is also where the editing domain is
     * stored.
     */
    EMFObservableValueProvider observableValueProvider;
    
    public EMFDataBindingProvider() {
        // Starts with a null editing domain until setEditingDomain is called.
        this(null);
    }
    
    public EMFDataBindingProvider(EditingDomain editingDomain) {
        observableValueProvider = new EMFObservableValueProvider(editingDomain);
        addModelObservableValueProvider(observableValueProvider);
    }

    public EditingDomain getEditingDomain() {
        return observableValueProvider.getEditingDomain();
    }

    public void setEditingDomain(EditingDomain editingDomain) {
        observableValueProvider.setEditingDomain(editingDomain);
    }

    public BoundTableSupport createBoundTableSupport(TableDescriptor tableDescriptor) {
        EMFBoundTableSupport tableSupport = new EMFBoundTableSupport(tableDescriptor, tableDescriptor.getLabelProvider());
        // Passes the domain as it is now; a later setEditingDomain here does not reach table
        // supports already created.
        tableSupport.setEditingDomain(getEditingDomain());
        return tableSupport;
    }
    
    /* (non-Javadoc)
     * @see org.zenlevik.ui.databinding.AbstractDataBindingProvider#getUpdateValueStrategy()
     */
    @Override
    protected UpdateValueStrategy getUpdateValueStrategy() {
        // A new instance on each call keeps the converter list and the defaults flag from being
        // shared between bindings.
        return new EMFDelegatingUpdateValueStrategy();
    }

    /* (non-Javadoc)
     * @see org.zenlevik.ui.databinding.AbstractDataBindingProvider#resolveModelContext(org.zenlevik.ui.databinding.BindingDescriptor, java.lang.String, java.lang.Object)
     */
    @Override
    protected Object resolveModelContext(org.zenlevik.ui.databinding.BindingDescriptor bindingDescriptor, String propertyName, Object model) {
        // The model must be an EObject, or the cast fails.
        Object resolvedModel = FeatureManager.resolveModelContext((EObject) model, propertyName);
        // A null result leaves the descriptor untouched.
        if (resolvedModel != null) {
            int index = propertyName.lastIndexOf(".");
            if (index != -1) {
                // For example, "address.street" becomes "street". A name with no dot keeps its
                // bind name as already set.
                bindingDescriptor.setBindPropertyName(propertyName.substring(index+1));
            }
        }
        
        return resolvedModel;
    }
}
