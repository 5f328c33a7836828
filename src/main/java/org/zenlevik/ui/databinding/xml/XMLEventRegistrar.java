package org.zenlevik.ui.databinding.xml;

import org.w3c.dom.Element;

/**
 * Callers pass an attribute name or a "zenlevik:"-prefixed tag name as the third argument.
 */
public interface XMLEventRegistrar {

    void addListener(XMLEventHandler handler, Element eObject, String catalogClass);

    void removeListener(XMLEventHandler handler, Element eObject, String catalogClass);

    void dispose();
}
