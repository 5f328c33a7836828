/*
 * Checks the table providers. Checkbox images follow the checked state and the editable policy,
 * and a centered image is painted in the middle of its cell. A composite label provider gives each
 * column its own provider, and EObjectContentProvider walks a path of features to list the
 * elements. HostRunner runs these tests in the host, and the shell comes from Fixtures.WithShell.
 */
package org.zenlevik.ui.providers;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;
import org.zenlevik.ui.images.ImageId;
import org.zenlevik.ui.images.SharedImages;
import org.zenlevik.ui.tables.CellEditablePolicy;

@RunWith(HostRunner.class)
public class ProvidersTest extends Fixtures.WithShell {

	/**
	 * The assertSame checks below expect the providers to return this very instance from
	 * SharedImages.
	 */
	private static Image icon(ImageId id) {
		return SharedImages.getInstance().getImage(id);
	}

	@Test
	public void checkboxProvidersDrawTheStateAndFollowThePolicy() {
		CellEditor editor = new CheckboxCellEditor(shell);
		EObject on = Fixtures.item("on");
		// the locked elements may not be edited
		List<Object> locked = Arrays.asList("yes!", "no!", on);
		// An element is editable only when the policy is asked about this editor and the element
		// is not locked.
		CellEditablePolicy policy = (e, element) -> e == editor && !locked.contains(element);
		CheckboxLabelProvider plain = new CheckboxLabelProvider(policy, editor) {
			@Override
			protected boolean isChecked(Object element) {
				// Here "yes" and "yes!" count as checked, while "no" and "no!" do not.
				return ((String) element).startsWith("yes");
			}
		};
		assertSame(icon(ImageId.EDIT_SMALL__CHECKBOX_CHECKED), plain.getPaintImage("yes"));
		assertSame(icon(ImageId.EDIT_SMALL__CHECKBOX_EMPTY), plain.getPaintImage("no"));
		// "yes!" is locked, so the policy refuses it and the checked image turns to its disabled
		// form; "no!" below becomes the empty disabled image.
		assertSame(icon(ImageId.EDIT_SMALL__CHECKBOX_CHECKED_DISABLED), plain.getPaintImage("yes!"));
		assertSame(icon(ImageId.EDIT_SMALL__CHECKBOX_EMPTY_DISABLED), plain.getPaintImage("no!"));
		// With no policy every element counts as editable, so the locked "yes!" gets the enabled
		// checked image.
		plain.setEditablePolicy(null);
		assertSame(icon(ImageId.EDIT_SMALL__CHECKBOX_CHECKED), plain.getPaintImage("yes!"));

		EStructuralFeature active = Fixtures.feature("active");
		EMFCheckboxLabelProvider emf = new EMFCheckboxLabelProvider(active, policy, editor);
		on.eSet(active, true);
		// The EMF provider reads the checked state from the feature: on is true but locked, which
		// gives the checked disabled image.
		assertSame(icon(ImageId.EDIT_SMALL__CHECKBOX_CHECKED_DISABLED), emf.getPaintImage(on));
		// Made without a policy, and with active never set on "off", the provider shows the
		// enabled empty box.
		assertSame(icon(ImageId.EDIT_SMALL__CHECKBOX_EMPTY), new EMFCheckboxLabelProvider(active).getPaintImage(Fixtures.item("off")));
		assertThrows(AssertionFailedException.class, () -> new EMFCheckboxLabelProvider(null));
	}

	@Test
	public void centeredImageIsPaintedInTheMiddleOfTheCell() {
		RGB red = new RGB(255, 0, 0);
		// Both palette entries are red, so every pixel of the 4x4 image is red whatever its bits.
		Image dot = new Image(shell.getDisplay(), new ImageData(4, 4, 1, new PaletteData(red, red)));
		Table table = new Table(shell, SWT.NONE);
		new TableColumn(table, SWT.NONE).setWidth(60);
		TableItem item = new TableItem(table, SWT.NONE);
		// paints on an image to read the pixels back
		Image canvas = new Image(shell.getDisplay(), 100, 50);
		Event event = new Event();
		event.item = item;
		event.gc = new GC(canvas);
		new CenteredImageLabelProvider() {
			@Override
			protected Image getPaintImage(Object element) {
				return dot;
			}
		}.paint(event, "row");
		event.gc.dispose();
		ImageData pixels = canvas.getImageData();
		Rectangle cell = item.getBounds(0);
		int y = cell.y + cell.height / 2;
		// With the column 60 wide, the 4-pixel dot sits around cell.x + 28 to cell.x + 31. The
		// middle pixel is red, and a pixel 2 in from the left edge lies outside the dot.
		assertEquals(red, pixels.palette.getRGB(pixels.getPixel(cell.x + cell.width / 2, y)));
		assertNotEquals(red, pixels.palette.getRGB(pixels.getPixel(cell.x + 2, y)));
		// Only the images made here are disposed; the shared icons are not.
		canvas.dispose();
		dot.dispose();
	}

	@Test
	public void compositeGivesEachColumnItsProviderAndStaticIsFixed() {
		Image key = icon(ImageId.EDIT_SMALL__KEY);
		CompositeTableLabelProvider composite = new CompositeTableLabelProvider(
				new ILabelProvider[] { new StaticLabelProvider("fixed", key), new LabelProvider() });
		TableViewer viewer = new TableViewer(shell, SWT.NONE);
		// Both columns share one composite, which chooses the provider by column index.
		new TableViewerColumn(viewer, SWT.NONE).setLabelProvider(composite);
		new TableViewerColumn(viewer, SWT.NONE).setLabelProvider(composite);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(new String[] { "row" });
		TableItem item = viewer.getTable().getItem(0);
		assertEquals("fixed", item.getText(0));
		assertSame(key, item.getImage(0));
		assertEquals("row", item.getText(1));

		// a null entry keeps the column's provider
		composite.setColumnLabelProviders(new ILabelProvider[] { null, new StaticLabelProvider(null, null) });
		assertEquals("fixed", composite.getColumnText("x", 0));
		// A StaticLabelProvider given null text yields an empty string.
		assertEquals("", composite.getColumnText("x", 1));
		// Only two providers are set, so column 2 has none and the index is out of range.
		assertThrows(IndexOutOfBoundsException.class, () -> composite.getColumnText("x", 2));
	}

	@Test
	public void contentProviderFollowsTheFeaturePath() {
		EStructuralFeature children = Fixtures.feature("children");
		EStructuralFeature child = Fixtures.feature("child");
		EStructuralFeature name = Fixtures.feature("name");
		EObject root = Fixtures.item("root");
		EObject a = Fixtures.item("a");
		EObject b = Fixtures.item("b");
		root.eSet(children, Arrays.asList(a, b));

		// "none" stands for the null value and is listed first; the filter drops a, leaving "none"
		// and then b.
		EObjectContentProvider provider = new EObjectContentProvider("none", element -> element != a, children);
		assertArrayEquals(new Object[] { "none", b }, provider.getElements(root));
		provider.includeNullValue(null);
		// Passing null to includeNullValue removes the leading entry.
		assertArrayEquals(new Object[] { b }, provider.getElements(root));

		// a single value, and a path that ends early
		root.eSet(child, a);
		// The path goes from root through child to a, then through name to "a".
		assertArrayEquals(new Object[] { "a" }, new EObjectContentProvider(child, name).getElements(root));
		// a has no child, so the path ends early and nothing is listed.
		assertArrayEquals(new Object[0], new EObjectContentProvider(child, child, name).getElements(root));
		// Even when the path ends early, the null value entry is still listed.
		assertArrayEquals(new Object[] { "none" }, new EObjectContentProvider("none", null, child, child).getElements(root));
	}
}
