/*
 * Reads and writes one attribute of a DOM element for table cell editing, turning edited values
 * into text through an optional label provider.
 */
package org.zenlevik.ui.databinding.table.xml;

import org.eclipse.jface.viewers.LabelProvider;
import org.zenlevik.ui.databinding.table.AbstractModelEditingSupportProvider;
import org.w3c.dom.Element;

public class XMLEditingSupportProvider extends AbstractModelEditingSupportProvider {

    private LabelProvider labelProvider;
    private String attributeName;

    public XMLEditingSupportProvider(String attributeName, LabelProvider labelProvider) {
        this.attributeName = attributeName;
        this.labelProvider = labelProvider;
    }

    public String getAttributeName() {
        return attributeName;
    }

    @Override
    public Object getValue(Object element) {
        return ((Element) element).getAttribute(getAttributeName());
    }

    @Override
    public void setValue(Object element, Object newValue) {
        // The inherited NULL_VALUE marker is matched by identity and stands for null.
        if(NULL_VALUE == newValue) {
            newValue = null;
        }
        String convertedValue = null;
        if(labelProvider != null) {
            convertedValue = labelProvider.getText(newValue);
        } else {
            // Without a label provider, null becomes an empty string.
            convertedValue = newValue == null ? "" : newValue.toString();
        }
        // The attribute is written only when isValueChanged reports a difference from the current
        // value, so an unchanged edit leaves the DOM untouched.
        if(isValueChanged(convertedValue, getValue(element))) {
            ((Element) element).setAttribute(getAttributeName(), convertedValue);
        }
    }
}
