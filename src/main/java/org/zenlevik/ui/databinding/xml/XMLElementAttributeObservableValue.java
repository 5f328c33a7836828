/*
 * Exposes one named part of a DOM element as an observable string value: an attribute, or the
 * element's text content under the names "#text" or "#cdata", compared ignoring case. The
 * constructor registers with the event registrar for that element and name, and dispose removes
 * that registration. Registrar events arrive in notifyChanged and become value change events,
 * while reads and writes go straight to the DOM.
 */
package org.zenlevik.ui.databinding.xml;

import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XMLElementAttributeObservableValue extends AbstractObservableValue implements XMLEventHandler {

    private static final String TEXT_ATTRIBUTE = "#text";
    private static final String CDATA_ATTRIBUTE = "#cdata";
    private XMLEventRegistrar registrar;
    private String attributeName;
    private Element element;

    public XMLElementAttributeObservableValue(XMLEventRegistrar registrar, Element element, String attributeName) {
        this.registrar = registrar;
        this.element = element;
        this.attributeName = attributeName;
        registrar.addListener(this, element, attributeName);
    }


    @Override
    public void notifyChanged(Node notifier, int eventType, Object feature, Object oldValue, Object newValue, int index) {
        // An attribute change counts only when the event's feature is an Attr with exactly this
        // name. A content change counts only when this value is bound to "#text". Other event
        // types, such as ADD or REMOVE, are ignored.
        if(eventType == CHANGE && isAttribute(feature, attributeName)) {
           fireChange(oldValue, newValue);
        } else if(eventType == CONTENT_CHANGED && isText(feature, attributeName)) {
            fireChange(oldValue, newValue);
        }
    }

    private void fireChange(final Object oldValue, final Object newValue) {
        // The old and new values are passed on exactly as the registrar supplied them.
        fireValueChange(new ValueDiff() {
            @Override
            public Object getNewValue() {
                return newValue;
            }

            @Override
            public Object getOldValue() {
                return oldValue;
            }
        });
    }

    private boolean isAttribute(Object feature, String attributeName) {
        if(feature instanceof Attr) {
            String name = ((Attr) feature).getName();
            // This match is case-sensitive, unlike the "#text" and "#cdata" checks.
            return name.equals(attributeName);
        }
        return false;
    }

    private boolean isText(Object feature, String attributeName) {
        if(feature instanceof Text) {
            return TEXT_ATTRIBUTE.equalsIgnoreCase(attributeName);
        }
        return false;
    }

    @Override
    public Object getValueType() {
        // String is reported as the type, although writes accept any object through toString.
        return String.class;
    }

    @Override
    public boolean isStale() {
        return false;
    }

    @Override
    protected Object doGetValue() {
        // Both text names are read the same way, from the text and CDATA children together.
        if(CDATA_ATTRIBUTE.equalsIgnoreCase(attributeName) || TEXT_ATTRIBUTE.equalsIgnoreCase(attributeName)) {
            return getTextElementValue(element);
        }
        // A missing attribute reads as an empty string, which is what DOM getAttribute returns.
        return element.getAttribute(attributeName);
    }

    @Override
    protected void doSetValue(Object value) {
        // A null write gives an empty text node for the text names and removes the attribute
        // otherwise; any other value is written as its toString.
        if(TEXT_ATTRIBUTE.equalsIgnoreCase(attributeName)) {
            if(value == null) {
                setTextElementValue(element, "");
            } else {
                setTextElementValue(element, value.toString());
            }
        } else if(CDATA_ATTRIBUTE.equalsIgnoreCase(attributeName)) {
            if(value == null) {
                setCdataElementValue(element, "");
            } else {
                setCdataElementValue(element, value.toString());
            }
        } else {
            if(value == null) {
                element.removeAttribute(attributeName);
            } else {
                element.setAttribute(attributeName, value.toString());
            }
        }
    }

    private String getTextElementValue(Element ele) {
        StringBuilder buffer = new StringBuilder();
        // Only direct children count. With the children text "a", an element holding "x", then
        // CDATA "b", the result is "ab".
        Node node = ele.getFirstChild();
        while(node != null) {
            if (node.getNodeType() == Node.TEXT_NODE) {
                buffer.append(node.getNodeValue());
            } else if (node.getNodeType() == Node.CDATA_SECTION_NODE){
                buffer.append(node.getNodeValue());
            }
            node = node.getNextSibling();
        }
        return buffer.toString();
    }

    private void setTextElementValue(Element ele, String value) {
        NodeList childList = ele.getChildNodes();
        // With the children text "old", a "zenlevik:item" element and a comment, the result is the
        // item followed by a single text node holding the new value.
        int index = 0;
        // Children named with the "zenlevik:" prefix are kept by advancing index. Others are
        // removed, and because the NodeList is live, the next child moves into that index.
        while(childList.getLength() > index) {
            String name = childList.item(index).getNodeName();
            if (name != null
                    && name.startsWith("zenlevik:" )) {
                index++;
                continue;
            } else {
                ele.removeChild(childList.item(index));
            }
        }
        Text txt = ele.getOwnerDocument().createTextNode(value);
        // The new text node goes after the kept "zenlevik:" children.
        ele.appendChild(txt);
    }

    /**
     * Unlike text writes, this removes every child, "zenlevik:" elements included, and leaves a
     * single CDATA section.
     */
    private void setCdataElementValue(Element ele, String value) {
        NodeList childList = ele.getChildNodes();
        int childCount = childList.getLength();
        // the child list is live, so remove from the end
        for (int i = childCount - 1; i >= 0; i--) {
            ele.removeChild(childList.item(i));
        }
        // A CDATASection is a subtype of Text, so it fits the Text variable.
        Text txt = ele.getOwnerDocument().createCDATASection(value);
        ele.appendChild(txt);
    }

    @Override
    public void dispose() {
        // Removes the registration made in the constructor, using the same element and name.
        registrar.removeListener(this, element, attributeName);
        super.dispose();
    }
}
