/*
 * Supplies a table cell's text from a row model: a DOM element gives the value of the attribute
 * named at construction, a string is shown as is, and no image is returned.
 */
package org.zenlevik.ui.databinding.table.xml;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;

public class XMLAttributeLabelProvider extends LabelProvider {

    private String attributeName;

    public XMLAttributeLabelProvider(String attributeName) {
        this.attributeName = attributeName;
    }

    @Override
    public Image getImage(Object model) {
        return null;
    }

    @Override
    public String getText(Object model) {
        // Stays empty for null or any other type.
        String attributeValue = "";
        if(model instanceof Element) {
            attributeValue = ((Element) model).getAttribute(attributeName);
        } else {
            if(model instanceof String) {
                attributeValue = (String) model;
            }
        }
        return attributeValue;
    }
}
