/*
 * Keeps an observable list of DOM elements in step with the children of one parent element, using
 * the registrar to learn when children are added or removed. The listener is registered in the
 * constructor under the prefixed tag name and removed in dispose under the same name.
 */
package org.zenlevik.ui.databinding.xml;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.ObservableList;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Observes an element's child elements with one "zenlevik:" tag name. The list is rebuilt from the
 * DOM whenever an ADD or REMOVE event arrives.
 */
public class XMLObservableList extends ObservableList implements XMLEventHandler {

    private XMLEventRegistrar registrar;
    private String childElementName;

    @SuppressWarnings("unchecked")
    public XMLObservableList(XMLEventRegistrar registrar, Element parentElement, String childElementName) {
        // The superclass starts with no list; the wrapped list is filled from the DOM right after,
        // before the listener is registered.
        super(null, Element.class);
        this.registrar = registrar;
        this.element = parentElement;
        this.wrappedList = getChildElements(parentElement, childElementName);
        this.childElementName = childElementName;
        registrar.addListener(this, parentElement, "zenlevik:" + childElementName);
    }

    private Element element;

    private static List getChildElements(Element parentElement, String childElementName) {
        NodeList nodeList = parentElement.getElementsByTagName("zenlevik:" + childElementName);
        List<Node> childList = new ArrayList<Node>();
        for (int index = 0; index < nodeList.getLength(); index++) {
            // The tag search covers every descendant, but only direct children are items.
            if (nodeList.item(index).getParentNode() == parentElement)
                childList.add(nodeList.item(index));
        }
        return childList;
    }

    @SuppressWarnings("unchecked")
    public void notifyChanged(Node notifier, int eventType, Object feature, Object oldValue, Object newValue, int index) {
        // CHANGE and other event types leave the list as it is.
        if(eventType == ADD || eventType == REMOVE) {
            updateWrappedList(getChildElements(element, childElementName));
        }
    }

    @Override
    protected void updateWrappedList(List newList) {
        // In ObservableList this swaps in the new list and fires the computed difference to the
        // list's listeners.
        super.updateWrappedList(newList);
    }

    @Override
    public void dispose() {
        registrar.removeListener(this, element, "zenlevik:" + childElementName);
        super.dispose();
    }
}
