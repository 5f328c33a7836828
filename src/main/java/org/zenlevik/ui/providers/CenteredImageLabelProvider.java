package org.zenlevik.ui.providers;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table cell label provider that paints the image of {@link #getPaintImage(Object)} centred in
 * the cell, over the cell's own text and image.
 */
public abstract class CenteredImageLabelProvider extends OwnerDrawLabelProvider {

	public CenteredImageLabelProvider() {
		super();
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		String text = getText(element);
		// A table item refuses null text.
		cell.setText(text == null ? "" : text); //$NON-NLS-1$
		cell.setImage(getImage(element));
	}

	/**
	 * @param element the row's element
	 * @return the image the cell shows at its start, or <code>null</code>
	 */
	public Image getImage(Object element) {
		return null;
	}

	/**
	 * @param element the row's element
	 * @return the text the cell shows
	 */
	public String getText(Object element) {
		return element == null ? "" : element.toString(); //$NON-NLS-1$
	}

	/**
	 * @param element the row's element
	 * @return the image to paint centred in the cell, or <code>null</code> for none
	 */
	protected abstract Image getPaintImage(Object element);

	@Override
	protected void measure(Event event, Object element) {
		// The row keeps the table's height; the painted image is expected to fit.
	}

	@Override
	protected void paint(Event event, Object element) {
		Image image = getPaintImage(element);
		if (image != null) {
			Rectangle cell = ((TableItem) event.item).getBounds(event.index);
			Rectangle size = image.getBounds();
			event.gc.drawImage(image, cell.x + (cell.width - size.width) / 2,
					cell.y + (cell.height - size.height) / 2);
		}
	}
}
