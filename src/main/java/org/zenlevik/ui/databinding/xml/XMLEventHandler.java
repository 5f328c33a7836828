/*
 * Defines the callback the registrar uses to report DOM changes, along with the event type codes
 * and the name used for text content.
 */
package org.zenlevik.ui.databinding.xml;

import org.w3c.dom.Node;

public interface XMLEventHandler {

    String TEXT_ATTRIBUTE = "#text";
    int CHANGE = 1;
    int ADD = 2;
    int REMOVE = 3;
    int STRUCTURE_CHANGED = 4;
    int CONTENT_CHANGED = 5;

    void notifyChanged(Node notifier, int eventType, Object feature, Object oldValue, Object newValue, int index);
}
