/*
 * Checks that a BaseComposite's ID prefixes the IDs of widgets identified inside it, even through
 * a composite that has no ID, and that prefixID adds one more outer prefix.
 */
package org.zenlevik.ui;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class WidgetIdentifierTest extends Fixtures.WithShell {

	@Test
	public void baseCompositePrefixesItsIdentifiedDescendants() {
		// One-element arrays let the anonymous initContents hand its widgets back to the test.
		Text[] text = new Text[1];
		Label[] label = new Label[1];
		BaseComposite page = new BaseComposite(shell, SWT.NONE) {
			@Override
			protected void initContents() {
				// the identified text sits below a composite without an ID
				text[0] = new Text(new Composite(this, SWT.NONE), SWT.NONE);
				WidgetIdentifier.setID(text[0], "name");
				label[0] = new Label(this, SWT.NONE);
			}
		};
		// The page's ID is set only after initContents made the text, yet the text's ID still
		// comes out prefixed.
		page.setID("page");

		assertEquals("page", page.getID());
		assertEquals("page.name", WidgetIdentifier.getID(text[0]));
		assertFalse(WidgetIdentifier.hasID(label[0]));
		WidgetIdentifier.prefixID(text[0], "editor");
		assertEquals("editor.page.name", WidgetIdentifier.getID(text[0]));
	}
}
