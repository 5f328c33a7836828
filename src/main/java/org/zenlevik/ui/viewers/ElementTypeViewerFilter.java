/*
 * Shows only viewer elements that are instances of at least one configured type; when no types are
 * configured, every element passes.
 */
package org.zenlevik.ui.viewers;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class ElementTypeViewerFilter extends ViewerFilter
{
	private Class<?>[] visibleTypes;
	
	public ElementTypeViewerFilter(Class<?>[] visibleTypes) {
		this.visibleTypes = visibleTypes;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if(ArrayUtils.isEmpty(visibleTypes))
			return true;
		
		for (Class<?> type : visibleTypes) {
			// isInstance also matches subclasses and interface implementers.
			if(type.isInstance(element))
				return true;
		}
		return false;
	}
}
