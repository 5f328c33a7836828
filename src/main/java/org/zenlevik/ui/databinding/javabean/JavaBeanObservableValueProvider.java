/*
 * Wraps a bean property of the model as an observable value through the Beans observables factory.
 */
package org.zenlevik.ui.databinding.javabean;

import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.ObservableValueProvider;

public class JavaBeanObservableValueProvider implements ObservableValueProvider {
    public IObservable getObservable(BindingDescriptor bindingDescriptor, Object model) {
        // Uses the descriptor's bind name, which the JavaBean resolver sets to the last path
        // segment.
        IObservableValue modelObservable = BeansObservables.observeValue(model, bindingDescriptor.getBindPropertyName());
        return modelObservable;
    }
}
