/*
 * Builds observables for bindings whose model is a DOM element, and uses the binding descriptor to
 * choose between a list of child elements and a single attribute value.
 */
package org.zenlevik.ui.databinding.xml;

import org.eclipse.core.databinding.observable.IObservable;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.ObservableValueProvider;
import org.w3c.dom.Element;

public class XMLObservableValueProvider implements ObservableValueProvider {

    private XMLEventRegistrar registrar;

    public XMLObservableValueProvider(XMLEventRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public IObservable getObservable(BindingDescriptor bindingDescriptor, Object model) {
        IObservable observable = null;
        // Any other model gives null.
        if(model instanceof Element) {
            Element element = (Element) model;
            if(bindingDescriptor.isListBinding()) {
                // For lists, the bound property name is the child tag name without the "zenlevik:"
                // prefix, which the list adds itself.
                observable = XMLObservables.observeList(registrar, element, bindingDescriptor.getBindPropertyName());
            } else {
                observable = XMLObservables.observeValue(registrar, element, bindingDescriptor.getBindPropertyName());
            }
        }
        return observable;
    }
}
