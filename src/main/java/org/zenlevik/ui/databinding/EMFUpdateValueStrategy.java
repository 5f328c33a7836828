/*
 * Keeps an EMF update strategy from writing values the observable already holds, and changes how
 * converters are picked. When EMF data types are given as the from or to types, their instance
 * classes are used instead, which allows a custom null-preserving Object-to-String converter to be
 * chosen. All other type pairs go to the inherited converter lookup.
 */
package org.zenlevik.ui.databinding;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EDataType;

public class EMFUpdateValueStrategy extends org.eclipse.emf.databinding.EMFUpdateValueStrategy {

	public EMFUpdateValueStrategy(int updatePolicy) {
		super(updatePolicy);
	}

	@Override
	protected IStatus doSet(IObservableValue observable, Object value) {
		// Skipping the write when nothing changed avoids a redundant set and change event; the
		// values already agree, so the skip reports OK.
		if (shouldDoSet(observable, value))
			return super.doSet(observable, value);
		else
			return Status.OK_STATUS;
	}

	/**
	 * The comparison is null-safe, so a null value against a null current value counts as
	 * unchanged, and no set is made.
	 */
	protected boolean shouldDoSet(IObservableValue observable, Object value) {
		return !ObjectUtils.equals(value, observable.getValue());
	}
	
	@Override
	protected IConverter createConverter(Object fromType, Object toType) {
		// The types are unwrapped here so that the identity checks against Object.class and
		// String.class below can match an EDataType. The inherited lookup also receives the
		// unwrapped classes.
		if (fromType instanceof EDataType) {
			EDataType ft = (EDataType) fromType;
			fromType = ft.getInstanceClass();
		}
		if (toType instanceof EDataType) {
			EDataType tt = (EDataType) toType;
			toType = tt.getInstanceClass();
		}
		if (fromType == Object.class && toType == String.class) {
			return new IConverter() {
				@Override
				public Object convert(Object source) {
					// A null source stays null instead of becoming an empty string.
					return ObjectUtils.toString(source, null);
				}
				@Override
				public Object getFromType() {
					return Object.class;
				}
				@Override
				public Object getToType() {
					return String.class;
				}
			};
		}
		return super.createConverter(fromType, toType);
	}
	
}
