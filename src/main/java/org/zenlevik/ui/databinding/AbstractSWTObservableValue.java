package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Widget;

/**
 * Observable value of a widget, in the realm of the widget's display. It is disposed together
 * with the widget.
 */
public abstract class AbstractSWTObservableValue extends AbstractObservableValue {

	private final Widget widget;

	private final DisposeListener disposeListener = new DisposeListener() {
		@Override
		public void widgetDisposed(DisposeEvent e) {
			AbstractSWTObservableValue.this.dispose();
		}
	};

	protected AbstractSWTObservableValue(Widget widget) {
		super(DisplayRealm.getRealm(widget.getDisplay()));
		this.widget = widget;
		widget.addDisposeListener(disposeListener);
	}

	@Override
	public synchronized void dispose() {
		// Unhooked so that disposing the widget later does not dispose this a second time.
		if (!widget.isDisposed()) {
			widget.removeDisposeListener(disposeListener);
		}
		super.dispose();
	}
}
