/*
 * Supplies an EMF editing domain, through the inherited provider method, together with a data
 * binding context.
 */
package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;

public interface EditContext extends IEditingDomainProvider {

	public DataBindingContext getDataBindingContext();
}
