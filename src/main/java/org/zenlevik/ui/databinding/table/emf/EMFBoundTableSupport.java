/*
 * Adds table support to the EMF list support. Each column reads a feature named by its column
 * descriptor, rendered through a shared secondary label provider. Column values are observed as
 * maps, and cell edits go through the same editing domain as the list commands.
 */
package org.zenlevik.ui.databinding.table.emf;

import java.util.List;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.zenlevik.ui.databinding.table.BoundTableSupport;
import org.zenlevik.ui.databinding.table.ColumnDescriptor;
import org.zenlevik.ui.databinding.table.ModelEditingSupportProvider;
import org.zenlevik.ui.databinding.table.TableDescriptor;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;

public class EMFBoundTableSupport extends EMFBoundListSupport implements BoundTableSupport
{
    private TableDescriptor tableDescriptor;

    private LabelProvider labelProvider;

    /**
     * The label provider given here formats each column's feature value.
     */
    public EMFBoundTableSupport(TableDescriptor tableDescriptor, LabelProvider labelProvider)
    {
        // The table descriptor's property name is the list feature, as for XMLBoundTableSupport.
        super(tableDescriptor.getPropertyName());
        this.tableDescriptor = tableDescriptor;
        this.labelProvider = labelProvider;
    }

    @Override
    public CompositeTableLabelProvider getLabelProvider()
    {
        // New providers are built on each call, in column-descriptor order, so provider i serves
        // column i; e.g. columns "name" and "size" give a two-entry composite.
        EMFFeatureLabelProvider[] labelProviders = new EMFFeatureLabelProvider[tableDescriptor.getColumnDescriptors()
                .size()];
        int index = 0;
        for(ColumnDescriptor columnDescriptor : tableDescriptor.getColumnDescriptors())
        {
            labelProviders[index++] = new EMFFeatureLabelProvider(columnDescriptor.getPropertyName(), labelProvider);
        }
        return new CompositeTableLabelProvider(labelProviders);
    }

    @Override
    public IObservableMap[] observeMaps(IObservableSet set, List<?> properties)
    {
        // Every entry in properties must be an EStructuralFeature for the array copy to succeed.
        EStructuralFeature[] columnFeatures = new EStructuralFeature[properties.size()];
        columnFeatures = properties.toArray(columnFeatures);
        return EMFEditObservables.observeMaps(getEditingDomain(), set, columnFeatures);
    }

    @Override
    public IEditingDomainProvider getEditingDomainProvider()
    {
        // The domain is read on each call rather than captured, so a later setEditingDomain is
        // picked up.
        return this::getEditingDomain;
    }

    @Override
    public ModelEditingSupportProvider getModelEditingSupportProvider(String featureName, LabelProvider labelProvider)
    {
        // The feature is resolved by name from the first element whose value is read.
        return new EMFEditingSupportProvider(getEditingDomainProvider(), featureName);
    }
}
