/*
 * Binds plain JavaBeans by registering a bean-property observable provider. It walks a dotted
 * property path by calling each segment's getter and recursing on the rest. It stops at the last
 * segment, which it writes into the descriptor as the bind name. Table binding is not supported
 * and throws.
 */
package org.zenlevik.ui.databinding.javabean;

import java.lang.reflect.Method;

import org.eclipse.osgi.util.NLS;
import org.zenlevik.ui.databinding.AbstractDataBindingProvider;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.table.BoundTableSupport;
import org.zenlevik.ui.databinding.table.TableDescriptor;

public class JavaBeanDataBindingProvider extends AbstractDataBindingProvider {
    public JavaBeanDataBindingProvider() {
        addModelObservableValueProvider(new JavaBeanObservableValueProvider());
    }

    public BoundTableSupport createBoundTableSupport(TableDescriptor tableDescriptor) {
        // Any attempt to bind a table with JavaBeans fails here.
        throw new UnsupportedOperationException(Messages.JavaBeanDataBindingProvider_javaBeanTableBindingError);
    }
    
    /**
     * Resolve the model to which the specified property   
     * is relative to.
     * @param bindingDescriptor 
     * 
     * @param propertyName
     * @param model
     * @return the object that the property is relative to 
     */
    @Override
    protected Object resolveModelContext(org.zenlevik.ui.databinding.BindingDescriptor bindingDescriptor, String propertyName, Object model) {
        // Trace for "address.street": index is 7, the root is "address", getAddress() is invoked,
        // and the recursion on "street" sets the bind name and returns the address object.
        int index = propertyName.indexOf(".");
        
        if (index == -1) {
            // Root Property
            bindingDescriptor.setBindPropertyName(propertyName);
            return model;
        }
        
        String rootPropertyName = propertyName.substring(0, index);
        // A path beginning with a dot, such as ".street", gives an empty root and throws.
        if (rootPropertyName == null || rootPropertyName.length() == 0) {
            throw new RuntimeException(NLS.bind(Messages.JavaBeanDataBindingProvider_EXCEPTION_INVALID_PROPERTY, rootPropertyName));
        }
        
        String methodName = convertPropertyNameToGetterMethodName(rootPropertyName);
        Class<?> modelClass = model.getClass();
        Method method;
        
        try {
            // Looks for a public getter that takes no arguments; any lookup failure is rethrown
            // with the path in the message.
            method = modelClass.getMethod(methodName);
        } catch (Exception e) {
            throw new RuntimeException(NLS.bind(Messages.JavaBeanDataBindingProvider_EXCEPTION_MISSING_PROPERTY, new Object[] {rootPropertyName, modelClass.getName(), propertyName}));
        }
        
        try {
            // The null argument list stands for a no-argument call; failures inside the getter are
            // wrapped the same way.
            model = method.invoke(model, null);
        } catch (Exception e) {
            throw new RuntimeException(NLS.bind(Messages.JavaBeanDataBindingProvider_EXCEPTION_ACCESSING_PROPERTY, new Object[] {rootPropertyName, modelClass.getName(), propertyName}));
        }
        
        // A null intermediate returns null and leaves the descriptor's bind name as it was.
        if (model == null) {
            // The intermediate property has no value yet.
            return null;
        }
        
        return resolveModelContext(bindingDescriptor, propertyName.substring(index + 1), model);
    }

    /**
     * Converts a property name into its getter method name.
     * @param name
     * @return the converted property name
     */
    protected String convertPropertyNameToGetterMethodName(String name) {
        // "name" becomes "getName"; the resolver above never passes an empty string here.
        return new StringBuilder("get").append(name.substring(0, 1).toUpperCase()).append(name.substring(1)).toString();//$NON-NLS-1$
    }
}
