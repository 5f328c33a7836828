/*
 * Tests two viewer helpers on a table viewer. TableColumnFactory builds a weighted and a
 * fixed-size column with a column sorter each; clicking a header sorts the rows and marks the
 * table's sort column and direction. ElementTypeViewerFilter keeps only elements of the listed
 * types, and an empty list keeps all of them. rows reads the elements back in display order.
 */
package org.zenlevik.ui.viewers;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.databinding.table.TableColumnFactory;
import org.zenlevik.ui.host.HostRunner;
import org.zenlevik.ui.providers.CompositeTableLabelProvider;

@RunWith(HostRunner.class)
public class ViewersTest extends Fixtures.WithShell {

	private TableViewer viewer = new TableViewer(shell, SWT.NONE);

	/**
	 * Each table item's data is its element, so this gives the elements in the order the table
	 * shows them.
	 */
	private Object[] rows() {
		return Arrays.stream(viewer.getTable().getItems()).map(TableItem::getData).toArray();
	}

	@Test
	public void columnSorterSortsByTextAndReversesOnASecondClick() {
		CompositeTableLabelProvider labels = new CompositeTableLabelProvider(new LabelProvider(), 2);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		TableColumnFactory factory = new TableColumnFactory(viewer, labels);
		TableColumn name = factory.createWeightedColumn("Name", 1);
		TableColumn other = factory.createFixedSizeColumn("Other", SWT.NONE);
		factory.createViewerColumn(name);
		factory.createViewerColumn(other);
		factory.createColumnSorter(name, 0, labels);
		factory.createColumnSorter(other, 1, labels);
		// The factory is disposed before any click, and the sorters still work afterwards.
		factory.dispose();
		// The input starts unsorted, so the ascending order seen after the first click comes from
		// the sorter.
		viewer.setInput(new String[] { "beta", "Alpha", "gamma" });

		Fixtures.click(name);
		assertArrayEquals(new Object[] { "Alpha", "beta", "gamma" }, rows());
		assertSame(name, viewer.getTable().getSortColumn());
		assertEquals(SWT.UP, viewer.getTable().getSortDirection());
		Fixtures.click(name);
		assertArrayEquals(new Object[] { "gamma", "beta", "Alpha" }, rows());
		assertEquals(SWT.DOWN, viewer.getTable().getSortDirection());
		// another column starts ascending, and so does this one when it comes back
		Fixtures.click(other);
		// Clicking another column and then coming back starts ascending again instead of
		// continuing the last direction.
		Fixtures.click(name);
		assertArrayEquals(new Object[] { "Alpha", "beta", "gamma" }, rows());
	}

	@Test
	public void elementTypeFilterKeepsTheListedTypesOnly() {
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(new Object[] { "text", 1, 2L });
		// Integer and Long are both Numbers, so only the string is filtered out.
		viewer.addFilter(new ElementTypeViewerFilter(new Class<?>[] { Number.class }));
		assertArrayEquals(new Object[] { 1, 2L }, rows());

		// setFilters replaces the Number filter, and a filter with no types keeps all three
		// elements.
		viewer.setFilters(new ElementTypeViewerFilter(new Class<?>[0]));
		assertEquals(3, rows().length);
		// A null element is an instance of no class, not even Object, so it is not selected.
		assertFalse(new ElementTypeViewerFilter(new Class<?>[] { Object.class }).select(viewer, null, null));
	}
}
