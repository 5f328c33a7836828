package org.zenlevik.ui.databinding.xml;

import org.w3c.dom.Element;

/**
 * Callers pass an attribute name or a "zenlevik:"-prefixed tag name as the third argument.
 */
public interface XMLEventRegistrar {

    void addListener(XMLEventHandler handler, Element element, String name);

    void removeListener(XMLEventHandler handler, Element element, String name);

    void dispose();
}
