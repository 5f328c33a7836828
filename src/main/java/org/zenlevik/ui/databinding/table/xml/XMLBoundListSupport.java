/*
 * Keeps an ordered list of item elements under one model element of a DOM tree, where the items
 * are the direct children whose tag is the "zenlevik:" prefix plus a given name. setModel must be
 * called first, since creating, listing, moving and removing items all go through that element.
 * getModelList rebuilds the list from the DOM on each call, so every index reflects the current
 * children.
 */
package org.zenlevik.ui.databinding.table.xml;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.zenlevik.ui.databinding.table.BoundListSupport;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * List support over the items of one element, matched by tag name with the "zenlevik:" prefix while
 * isZenlevikTag holds.
 */
public class XMLBoundListSupport implements BoundListSupport {

    private static final String ZENLEVIK_NAMESPACE = "zenlevik:";
    private boolean isZenlevikTag = true;
    private String itemsElementName;
    private Element model;

    public XMLBoundListSupport(String itemsElementName) {
        this.itemsElementName = itemsElementName;
    }

    public void addItem(Object item) {
        // Null is ignored; any other item must be an Element and is appended as the last child.
        if(item != null) {
            getModel().appendChild((Element) item);
        }
    }

    protected String getItemsContainerFeatureName() {
        return itemsElementName;
    }

    public Object createNewItem() {
        // The element is created in the model's document but not attached; addItem attaches it.
        Element element = model.getOwnerDocument().createElement((isZenlevikTag ? ZENLEVIK_NAMESPACE : "") + getItemsContainerFeatureName());
        return element;
    }

    public void move(Object object, int newIndex) {
        int currentIndex = indexOf(object);
        // Negative targets are clamped to the first position.
        if(newIndex < 0) {
            newIndex = 0;
        }
        Node nodeToInsertAt = null;
        // Positions are counted in the list that still holds the object. Moving A from 0 to 1 in
        // [A, B, C] inserts before C, giving [B, A, C]; moving C to 0 inserts before A. When
        // newIndex + 1 is past the end, the reference node is null and insertBefore appends.
        if(newIndex < currentIndex) {
            nodeToInsertAt = getElementAt(newIndex);
        } else {
            nodeToInsertAt = getElementAt(newIndex + 1);
        }

        model.insertBefore((Node) object, nodeToInsertAt);
    }

    public void remove(Object object) {
        model.removeChild((Element) object);
    }

    public int indexOf(Object item) {
        return getModelList().indexOf(item);
    }

    public Node getElementAt(int index) {
        Node result = null;
        List<Node> modelList = getModelList();
        // Out-of-range indexes, negative ones included, give null instead of throwing.
        if(index >= 0 && index < modelList.size()) {
            result = modelList.get(index);
        }
        return result;
    }

    protected List<Node> getModelList() {
        // getElementsByTagName matches all descendants in document order, so only the direct
        // children among them are kept.
        NodeList nodeList = getModel().getElementsByTagName((isZenlevikTag ? ZENLEVIK_NAMESPACE : "") + getItemsContainerFeatureName());
        List<Node> childList = new ArrayList<Node>();
        for (int index = 0; index < nodeList.getLength(); index++) {
            if (nodeList.item(index).getParentNode() == getModel())
                childList.add(nodeList.item(index));
        }
        return childList;
    }

    public Element getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = (Element) model;
    }

    @Override
    public IObservableList observeList() {
        throw new RuntimeException("Not implemented.");
    }
}
