/*
 * Checks where hover popups place their shells relative to a pointer position set on the display.
 * For MessageHoverPopup, the pointer at (200, 150) puts the shell at (200, 175), and the label
 * shows the message. For CompositeHoverPopup, a provider point of (60, 70) gives (60, 75). A
 * provider with no point falls back to the pointer and gives (200, 155), so both composite cases
 * open 5 pixels below their point.
 */
package org.zenlevik.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class HoverPopupTest extends Fixtures.WithShell {

	@Test
	public void messagePopupShowsItsTextBelowThePointer() {
		shell.getDisplay().setCursorLocation(200, 150);
		MessageHoverPopup popup = new MessageHoverPopup(shell, "Hover text", 120);
		popup.open();
		assertEquals("Hover text", Fixtures.widgets(popup.getShell(), Label.class).get(0).getText());
		assertEquals(new Point(200, 175), popup.getShell().getLocation());
		popup.close();
	}

	/** Gives a composite of its own and the point it was made with. */
	private static class Provider implements CompositeHoverPopup.CompositeProvider {
		/**
		 * Returned as the hover location; a null value makes the popup use the pointer position
		 * instead.
		 */
		final Point location;
		Composite content;

		Provider(Point location) {
			this.location = location;
		}

		@Override
		public Composite createHoverContent(Composite parent) {
			// The created composite is kept so that the test can check that it sits inside the
			// popup's shell.
			return content = new Composite(parent, SWT.NONE);
		}

		@Override
		public Point getHoverLocation() {
			return location;
		}
	}

	@Test
	public void compositePopupOpensAtTheProvidersPointOrElseThePointer() {
		shell.getDisplay().setCursorLocation(200, 150);
		Provider provider = new Provider(new Point(60, 70));
		CompositeHoverPopup popup = new CompositeHoverPopup(shell, provider);
		popup.open();
		assertSame(popup.getShell(), provider.content.getShell());
		assertEquals(new Point(60, 75), popup.getShell().getLocation());
		popup.close();

		popup = new CompositeHoverPopup(shell, new Provider(null), 90);
		popup.open();
		assertEquals(new Point(200, 155), popup.getShell().getLocation());
		popup.close();
	}
}
