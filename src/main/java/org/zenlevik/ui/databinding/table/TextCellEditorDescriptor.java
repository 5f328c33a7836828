/*
 * Gives text cells a plain text editor.
 */
package org.zenlevik.ui.databinding.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class TextCellEditorDescriptor extends CellEditorDescriptor
{
    @Override
    public CellEditor getCellEditor(TableViewer tableViewer, TableViewerColumn tableViewerColumn)
    {
        return new TextCellEditor((Composite)tableViewer.getControl());
    }
}
