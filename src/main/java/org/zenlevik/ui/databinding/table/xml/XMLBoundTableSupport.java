/*
 * Adds to the XML list support what a bound table needs, all built over one shared event
 * registrar: label providers that read element attributes, observable maps that track those
 * attributes on each row element, editing support that writes them back, and an observable list of
 * the row elements. The row tag name is the table descriptor's property name. Each column reads
 * the attribute named by its column descriptor's property name.
 */
package org.zenlevik.ui.databinding.table.xml;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.jface.viewers.LabelProvider;
import org.zenlevik.ui.databinding.table.BoundTableSupport;
import org.zenlevik.ui.databinding.table.ColumnDescriptor;
import org.zenlevik.ui.databinding.table.ModelEditingSupportProvider;
import org.zenlevik.ui.databinding.table.TableDescriptor;
import org.zenlevik.ui.databinding.xml.XMLEventRegistrar;
import org.zenlevik.ui.databinding.xml.XMLObservables;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;

public class XMLBoundTableSupport extends XMLBoundListSupport implements BoundTableSupport {

    private TableDescriptor tableDescriptor;
    private XMLEventRegistrar registrar;

    public XMLBoundTableSupport(TableDescriptor tableDescriptor, XMLEventRegistrar registrar) {
        super(tableDescriptor.getPropertyName());
        this.tableDescriptor = tableDescriptor;
        this.registrar = registrar;
    }

    @Override
    public CompositeTableLabelProvider getLabelProvider() {
        // Providers are filled in the descriptor's column order, one per column.
        XMLAttributeLabelProvider[] labelProviders = new XMLAttributeLabelProvider[tableDescriptor.getColumnDescriptors().size()];
        int index = 0;
        for(ColumnDescriptor columnDescriptor : tableDescriptor.getColumnDescriptors()) {
            labelProviders[index++] = new XMLAttributeLabelProvider(columnDescriptor.getPropertyName());
        }
        return new CompositeTableLabelProvider(labelProviders);
    }

    @SuppressWarnings("unchecked")
    @Override
    public IObservableMap[] observeMaps(IObservableSet domain, List<?> attributes) {
        // The cast is unchecked, so every entry must be a String; otherwise reading it in
        // observeMaps fails with a ClassCastException.
        return XMLObservables.observeMaps(registrar, domain, (List<String>) attributes);
    }

    @Override
    public ModelEditingSupportProvider getModelEditingSupportProvider(String attributeName,
            LabelProvider labelProvider) {
        // A new provider is built on each call, and it writes the attribute through the given
        // label provider.
        return new XMLEditingSupportProvider(attributeName, labelProvider);
    }

    @Override
    public IObservableList observeList() {
        // The item elements of the model, followed through the registrar's events.
        return XMLObservables.observeList(registrar, getModel(), getItemsContainerFeatureName());
    }
}
