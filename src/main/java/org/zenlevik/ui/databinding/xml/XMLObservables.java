/*
 * Provides static factories that create the XML observables, each one wired to the given event
 * registrar.
 */
package org.zenlevik.ui.databinding.xml;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.w3c.dom.Element;

public class XMLObservables {

    public static IObservableValue observeValue(XMLEventRegistrar registrar, Element element, String attributeName) {
        return new XMLElementAttributeObservableValue(registrar, element, attributeName);
    }


    public static IObservableList observeList(XMLEventRegistrar registrar, Element element, String childElementName) {
        return new XMLObservableList(registrar, element, childElementName);
    }


    public static IObservableMap observeMap(XMLEventRegistrar registrar, IObservableSet domain,
            String attributeName) {
        return new XMLObservableMap(registrar, domain, attributeName);
    }


    public static IObservableMap[] observeMaps(XMLEventRegistrar registrar,
            IObservableSet domain, List<String> attributes) {
        // Creates one map per attribute, in list order, all over the same domain; an empty list
        // gives an empty array. Each map hooks every domain element, so 3 attributes over 10 rows
        // make 30 addListener calls.
        IObservableMap[] result = new IObservableMap[attributes.size()];
        for(int i = 0; i < attributes.size(); i++) {
            result[i] = observeMap(registrar, domain, attributes.get(i));
        }
        return result;
    }
}
