package org.zenlevik.ui.providers;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * General-purpose (static) label provider which uses fixed text and image
 * across all items
 */
public class StaticLabelProvider extends LabelProvider {

	/**
	 * Fixed item image, if any
	 */
	private Image image;

	/**
	 * Fixed item text, if any
	 */
	private String text;

	/**
	 * Creates a new label provider which will display given label and image for
	 * every object
	 *
	 * @param text the text to paint next to image, can be <code>null</code>
	 * @param anImage additional item image, can be <code>null</code>
	 */
	public StaticLabelProvider(String text, Image anImage) {
		super();
		this.text = text;
		// Either argument may be null. Text is replaced by "" only when read, in getText.
		image = anImage;
	}

	/**
	 * @return {@link #text} or <code>&quot;&quot;</code> if <code>null</code>
	 */
	@Override
	public String getText(Object element) {
		// The element is ignored. A null text becomes "", so viewers never receive null.
		return StringUtils.defaultString(text);
	}

	/**
	 * Returned image does not depend on <code>element</code>
	 *
	 * @return {@link #image}
	 */
	@Override
	public Image getImage(Object element) {
		return image;
	}

}
