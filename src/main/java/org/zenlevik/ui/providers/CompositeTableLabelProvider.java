package org.zenlevik.ui.providers;

import java.util.Arrays;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Delegates each column to the provider at the same array index. Plain ILabelProvider calls
 * (getText, getImage) always use column 0.
 */
public class CompositeTableLabelProvider extends CellLabelProvider
		implements ILabelProvider, ITableLabelProvider {

	/**
	 * The array given to the first constructor is stored as is, not copied. Later writes by the
	 * caller or by setColumnLabelProvider are seen by both.
	 */
	private ILabelProvider[] labelProviders;

	/**
	 * Creates label provider which delegates every label-related call to the {@link CompositeTableLabelProvider#labelProviders set} of per-column helper providers
	 *
	 * @param columnProviders a set of per-column helper providers
	 */
	public CompositeTableLabelProvider(ILabelProvider[] columnProviders) {
		labelProviders = columnProviders;
	}

	/**
	 * Creates label provider with given number of columns where every column will use an identical label provider
	 *
	 * @param aProvider a ui label provider to set for each column
	 * @param numberOfColumns the number of the table's columns
	 */
	public CompositeTableLabelProvider(ILabelProvider aProvider, int numberOfColumns) {
		labelProviders = new ILabelProvider[numberOfColumns];
		// Every slot holds the same instance. A null aProvider leaves all columns null, so the
		// first lookup throws NullPointerException. A negative count throws
		// NegativeArraySizeException here.
		Arrays.fill(labelProviders, aProvider);
	}

	/**
	 * Shortcut version of {@link #CompositeTableLabelProvider(ILabelProvider, int)} drawing a common {@link ILabelProvider} through all TABLE columns.
	 * 
	 * @param numberOfColumns number of the table's columns
	 * @param defaultProvider default label provider to set for all columns
	 */
	public CompositeTableLabelProvider(int numberOfColumns, ILabelProvider defaultProvider) {
		this(defaultProvider, numberOfColumns);
	}

	/**
	 * Updates view element using the appropriate helper label provider
	 */
	@Override
	public void update(ViewerCell cell) {
		Object rowObject = cell.getElement();
		int column = cell.getColumnIndex();
		// Text and image both come from the provider of the cell's own column.
		cell.setText(getColumnText(rowObject, column));
		cell.setImage(getColumnImage(rowObject, column));
	}

	/**
	 * Returns item label image (if any) using the helper {@link ILabelProvider helper provider}
	 *
	 * @return {@link ILabelProvider} associated image
	 */
	@Override
	public Image getImage(Object element) {
		// With zero columns, checkIndex throws even for column 0.
		return getColumnImage(element, 0);
	}

	/**
	 * Returns item label string (if any) created by appropriate {@link ILabelProvider helper provider}
	 *
	 * @return {@link ILabelProvider} associated string
	 */
	@Override
	public String getText(Object element) {
		return getColumnText(element, 0);
	}

	/**
	 * Returns item label image for given column (if any) using the helper {@link ILabelProvider helper provider}
	 *
	 * @param element model element to create and entry for
	 * @param columnIndex number of column to generate
	 * @return {@link ILabelProvider} for given column associated image
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		checkIndex(columnIndex);
		return labelProviders[columnIndex].getImage(element);
	}

	/**
	 * Returns item label string for given column (if any) created by appropriate {@link ILabelProvider helper provider}
	 *
	 * @param element model element to create and entry for
	 * @param columnIndex number of column to generate
	 * @return {@link ILabelProvider} for given column associated string
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		checkIndex(columnIndex);
		return labelProviders[columnIndex].getText(element);
	}

	/**
	 * Returns {@link ILabelProvider} for given column
	 *
	 * @param columnIndex column to check
	 * @return label provider for that column
	 */
	public ILabelProvider getCustomLabelProvider(int columnIndex) {
		checkIndex(columnIndex);
		return labelProviders[columnIndex];
	}

	/**
	 * Replaces {@link ILabelProvider} for given column
	 *
	 * @param columnIndex index of the column to replace
	 * @param aProvider new label provider for this column
	 */
	public void setColumnLabelProvider(int columnIndex, ILabelProvider aProvider) {
		checkIndex(columnIndex);
		// A null provider is accepted. Later lookups in that column then throw
		// NullPointerException.
		labelProviders[columnIndex] = aProvider;
	}

	/**
	 * Replaces label providers for each column with a non-<code>null</code> entry in argument
	 *
	 * @param providers a list of providers where each array element is assigned to its corresponding column
	 */
	public void setColumnLabelProviders(ILabelProvider[] providers) {
		if (providers == null) {
			return;
		}
		for (int i = 0; i < providers.length; ++i) {
			// Null entries keep the current provider. An array longer than the column count throws
			// from checkIndex at the first surplus index, after the earlier columns were already
			// replaced.
			if (providers[i] != null) {
				setColumnLabelProvider(i, providers[i]);
			}
		}
	}

	protected void checkIndex(int columnIndex) {
		// Only the upper bound is tested. A negative index reaches the array access and throws
		// ArrayIndexOutOfBoundsException there.
		if (columnIndex > labelProviders.length - 1) {
			throw new IndexOutOfBoundsException("No label provider for the requested column index: " + columnIndex);
		}
	}

}
