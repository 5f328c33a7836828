/*
 * Tests the verify listeners for text widgets. type sends a Verify event the way a key press would
 * and reports whether the listener let it through, and paste clears the widget and inserts a
 * string so the remaining content shows whether the insertion was accepted. IntegerTextVerifier is
 * checked unsigned and then signed; PatternTextVerifier is checked through its shared instances, a
 * custom pair of patterns and an invalid pattern.
 */
package org.zenlevik.ui.text;

import static org.junit.Assert.*;

import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class TextVerifierTest extends Fixtures.WithShell {

	/**
	 * Field initializers run after the superclass constructor, so the inherited shell already
	 * exists here, and each test instance gets its own widget.
	 */
	private Text text = new Text(shell, SWT.SINGLE);

	// Sends a typed key as the widget would; returns whether it was let through
	private boolean type(char key, int keyCode) {
		Event e = new Event();
		e.character = key;
		e.keyCode = keyCode;
		// doit starts true, so a false result can only come from a listener refusing the key.
		e.doit = true;
		text.notifyListeners(SWT.Verify, e);
		return e.doit;
	}

	// Pastes text into the widget; returns its content afterwards
	private String paste(String pasted) {
		text.setText("");
		text.insert(pasted);
		return text.getText();
	}

	@Test
	public void integerVerifierRefusesWhatIsNoIntegerSignedOrNot() {
		IntegerTextVerifier verifier = new IntegerTextVerifier();
		text.addVerifyListener(verifier);
		assertTrue(type('5', '5'));
		assertFalse(type('a', 'a'));
		assertFalse(type('-', '-'));
		// Backspace passes even though it is no digit, so editing keys are not refused.
		assertTrue(type('\b', SWT.BS));
		assertEquals("123", paste("123"));
		// The minus sign is refused while signed values are off, so the whole paste is dropped and
		// the text stays empty.
		assertEquals("", paste("-12"));

		verifier.setAllowSignedValues(true);
		assertTrue(type('-', '-'));
		assertEquals("-12", paste("-12"));
		// Even with signed values allowed, "1-2" is refused; only a leading sign passes.
		assertEquals("", paste("1-2"));
	}

	@Test
	public void patternVerifierRefusesKeysAndPastesOutsideItsPatterns() {
		text.addVerifyListener(PatternTextVerifier.AlphanumericOnly);
		assertTrue(type('_', '_'));
		assertFalse(type(' ', ' '));
		assertEquals("a_1", paste("a_1"));
		assertEquals("", paste("a b"));
		assertTrue(PatternTextVerifier.AllowAll.matches("any thing"));

		PatternTextVerifier hex = new PatternTextVerifier("[0-9a-f]", "^[0-9a-f]*$");
		// matches looks at the whole string: "cg" fails because g is not a hex digit, although c
		// is.
		assertFalse(hex.matches("cg"));
		// The constructor compiles the patterns, so an invalid one fails at once with
		// PatternSyntaxException.
		assertThrows(PatternSyntaxException.class, () -> new PatternTextVerifier("[", "^$"));
	}
}
