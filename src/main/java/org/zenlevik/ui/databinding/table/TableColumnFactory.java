/*
 * Creates SWT table columns for one TableViewer and registers each column's sizing with a single
 * shared TableColumnLayout, which is meant to be set on the composite that holds the table.
 * Weighted columns share spare width but never shrink below their header text width. Fixed-size
 * columns get a pixel width and cannot be resized. A GC opened on the table's shell in the
 * constructor measures header text, so dispose() must be called once the factory is no longer
 * needed. Viewer columns and alphabetical sorters are wrapped around columns made here.
 */
package org.zenlevik.ui.databinding.table;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.viewers.AlphabeticalColumnSorter;

public class TableColumnFactory
{
    /**
     * Viewer whose table gets every column created by this factory.
     */
    private TableViewer tableViewer;

    private TableColumnLayout columnLayout;

    private CellLabelProvider defaultLabelProvider;

    /**
     * Used only to measure header text; released by dispose().
     */
    private GC gc;

    public TableColumnFactory(TableViewer tableViewer, CellLabelProvider defaultLabelProvider)
    {
        this.tableViewer = tableViewer;
        this.defaultLabelProvider = defaultLabelProvider;
        this.gc = new GC(tableViewer.getTable().getShell());
    }

    public void dispose()
    {
        gc.dispose();
    }

    public TableViewerColumn createViewerColumn(TableColumn column)
    {
        TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, column);
        viewerColumn.setLabelProvider(defaultLabelProvider);
        return viewerColumn;
    }

    /**
     * Created lazily and kept, so every column made by this factory adds its data to the same
     * layout.
     */
    public TableColumnLayout getTableColumnLayout()
    {
        if(columnLayout == null)
        {
            columnLayout = new TableColumnLayout();
        }
        return columnLayout;
    }

    /**
     * Example: a header measuring 60 pixels with weight 2 takes two shares of the spare width and
     * stays at least 60 pixels wide.
     */
    public TableColumn createWeightedColumn(String headerText, int weight)
    {
        TableColumn column = new TableColumn(tableViewer.getTable(), SWT.NONE);
        column.setText(headerText);
        int minWidth = EclipseUIUtils.computeMinimumColumnWidth(gc, headerText);
        getTableColumnLayout().setColumnData(column, new ColumnWeightData(weight, minWidth));
        return column;
    }

    public TableColumn createFixedSizeColumn(String headerText, int style)
    {
        // The 5 extra pixels leave a margin beyond the measured header text, e.g. a 40-pixel
        // header gives a 45-pixel column.
        int size = EclipseUIUtils.computeMinimumColumnWidth(gc, headerText) + 5;
        return createFixedSizeColumn(headerText, size, style);
    }

    public TableColumn createFixedSizeColumn(String headerText, int size, int style)
    {
        TableColumn column = new TableColumn(tableViewer.getTable(), style);
        column.setText(headerText);
        column.setResizable(false);
        // The false argument makes the pixel data non-resizable, matching setResizable(false)
        // above.
        getTableColumnLayout().setColumnData(column, new ColumnPixelData(size, false));
        return column;
    }

    public TableColumn createFixedSizeColumn(Image headerImage, String toolTip)
    {
        // The width comes from the image data plus a 10-pixel margin, e.g. a 16-pixel icon gives a
        // 26-pixel column.
        int size = headerImage.getImageData().width + 10;
        return createFixedSizeColumn(headerImage, toolTip, size);
    }

    public TableColumn createFixedSizeColumn(Image headerImage, String toolTip, int size)
    {
        TableColumn column = new TableColumn(tableViewer.getTable(), SWT.NONE);
        column.setResizable(false);
        column.setImage(headerImage);
        column.setToolTipText(toolTip);
        getTableColumnLayout().setColumnData(column, new ColumnPixelData(size, false));
        return column;
    }

    public AlphabeticalColumnSorter createColumnSorter(TableColumn column, int columnIndex,
            ITableLabelProvider labelProvider)
    {
        return new AlphabeticalColumnSorter(tableViewer, column, columnIndex, labelProvider);
    }
}
