/*
 * Describes a bound table as a list descriptor plus its column descriptors and a label provider.
 * The table support is kept in the inherited list-support slot, so getTableSupport casts whatever
 * was stored there.
 */
package org.zenlevik.ui.databinding.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;

public class TableDescriptor extends ListDescriptor
{
    private List<ColumnDescriptor> columnDescriptors;

    private LabelProvider labelProvider;

    public TableDescriptor(String propertyName)
    {
        this(propertyName, 0);
    }

    public TableDescriptor(String propertyName, int buttons)
    {
        super(propertyName, buttons);
    }

    /**
     * Created lazily, so callers always get a list; after setColumnDescriptors(null) the next call
     * starts a fresh empty one.
     */
    public List<ColumnDescriptor> getColumnDescriptors()
    {
        if(columnDescriptors == null)
        {
            columnDescriptors = new ArrayList<ColumnDescriptor>();
        }
        return columnDescriptors;
    }

    public void setColumnDescriptors(List<ColumnDescriptor> columnDescriptors)
    {
        this.columnDescriptors = columnDescriptors;
    }

    public void addColumnDescriptor(ColumnDescriptor columnDescriptor)
    {
        getColumnDescriptors().add(columnDescriptor);
    }

    public LabelProvider getLabelProvider()
    {
        return labelProvider;
    }

    public void setLabelProvider(LabelProvider labelProvider)
    {
        this.labelProvider = labelProvider;
    }

    /**
     * Throws ClassCastException if the list support set on the parent is not a BoundTableSupport.
     */
    public BoundTableSupport getTableSupport()
    {
        return (BoundTableSupport)getListSupport();
    }

    public void setTableSupport(BoundTableSupport tableSupport)
    {
        this.setListSupport(tableSupport);
    }
}
