/*
 * Maps each element of an observable set of DOM elements to the text of one attribute, as an
 * observable map. Listeners are added with the registrar as elements enter the domain and removed
 * as they leave it. Registrar events become single-entry map changes keyed by the notifying node.
 */
package org.zenlevik.ui.databinding.xml;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.map.ComputedObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.jface.viewers.LabelProvider;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLObservableMap extends ComputedObservableMap implements XMLEventHandler {

    private XMLEventRegistrar registrar;
    private LabelProvider labelProvider;
    private String attributeName;

    public XMLObservableMap(XMLEventRegistrar registrar, IObservableSet domain, String attributeName) {
        this(registrar, domain, attributeName, null);
    }

    public XMLObservableMap(XMLEventRegistrar registrar, IObservableSet domain, String attributeName,
            LabelProvider labelProvider) {
        super(domain);
        this.registrar = registrar;
        this.attributeName = attributeName;
        this.labelProvider = labelProvider;
        // ComputedObservableMap needs the subclass to call init(), which hooks the elements
        // already in the domain and follows later domain changes.
        init();
    }

    @Override
    public void notifyChanged(Node notifier, int eventType, Object feature, Object oldValue, Object newValue, int index) {
        // A change is fired for every event type, with the notifier as the changed key.
        fireMapChange(Diffs.createMapDiffSingleChange(notifier, oldValue, newValue));
    }

    @Override
    protected void hookListener(Object domainElement) {
        registrar.addListener(this, (Element) domainElement, attributeName);
    }

    @Override
    protected void unhookListener(Object domainElement) {
        registrar.removeListener(this, (Element) domainElement, attributeName);
    }

    @Override
    protected Object doGet(Object key) {
        return ((Element) key).getAttribute(attributeName);
    }

    @Override
    protected Object doPut(Object key, Object value) {
        // Returns the previous text; a missing attribute gives an empty string.
        Object result = ((Element) key).getAttribute(attributeName);
        ((Element) key).setAttribute(attributeName, getText(value));
        return result;
    }

    public String getText(Object value) {
        if(labelProvider != null) {
            return labelProvider.getText(value);
        }
        // Without a label provider, null is stored as an empty string.
        return value == null ? "" : value.toString();
    }

    public LabelProvider getLabelProvider() {
        return labelProvider;
    }

    public void setLabelProvider(LabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }
}
