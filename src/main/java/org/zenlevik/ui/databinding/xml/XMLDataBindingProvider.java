/*
 * Connects DOM elements to the binding framework. The constructor registers a value provider for
 * element attributes, table support is created over the same event registrar, and the model itself
 * serves as the binding context.
 */
package org.zenlevik.ui.databinding.xml;

import org.zenlevik.ui.databinding.AbstractDataBindingProvider;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.table.BoundTableSupport;
import org.zenlevik.ui.databinding.table.TableDescriptor;
import org.zenlevik.ui.databinding.table.xml.XMLBoundTableSupport;

public class XMLDataBindingProvider extends AbstractDataBindingProvider {

    private XMLEventRegistrar registrar;

    public XMLDataBindingProvider(XMLEventRegistrar registrar) {
        this.registrar = registrar;
        addModelObservableValueProvider(new XMLObservableValueProvider(registrar));
    }

    @Override
    public BoundTableSupport createBoundTableSupport(TableDescriptor tableDescriptor) {
        return new XMLBoundTableSupport(tableDescriptor, registrar);
    }

    @Override
    protected Object resolveModelContext(BindingDescriptor bindingDescriptor,
            String propertyName, Object model) {
        // Property names are not resolved to a nested object; the given model is returned
        // unchanged.
        return model;
    }

    @Override
    public void dispose() {
        // The registrar is disposed before the superclass cleanup runs.
        registrar.dispose();
        super.dispose();
    }
}
