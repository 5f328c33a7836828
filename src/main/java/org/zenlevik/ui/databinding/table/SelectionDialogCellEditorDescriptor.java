/*
 * Subclass of CellEditorDescriptor that declares no members of its own.
 */
package org.zenlevik.ui.databinding.table;

public class SelectionDialogCellEditorDescriptor extends CellEditorDescriptor
{
}
