package org.zenlevik.ui.text;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * A text verifier that uses patterns to determine if input and modified strings
 * are acceptable.
 * 
 */
public class PatternTextVerifier implements VerifyListener {
	
	/**
	 * Both matches methods are overridden, so the null patterns of this instance are never used.
	 */
	public static final PatternTextVerifier AllowAll = new PatternTextVerifier() {
		@Override
		public boolean matches(char modificationCharacter) {
			return true;
		}

		@Override
		public boolean matches(String modifiedString) {
			return true;
		}
	};
	
	/**
	 * These are shared instances, so every widget that adds one uses the same patterns.
	 */
	public static final PatternTextVerifier AlphanumericOnly = 
		new PatternTextVerifier("[_a-zA-Z0-9]", "^[_a-zA-Z0-9]*$");
	
	public static final PatternTextVerifier AlphabeticOnly = 
			new PatternTextVerifier("[_a-zA-Z]", "^[_a-zA-Z]*$");

	/**
	 * The allowable character pattern.
	 */
	private Pattern characterPattern;
	
	/**
	 * The allowable string pattern.
	 */
	private Pattern stringPattern;
	
	/**
	 * @param validCharacters valid entry pattern
	 * @param validString valid text element
	 */
	public PatternTextVerifier(Pattern validCharacters, Pattern validString) {
		characterPattern = validCharacters;
		stringPattern = validString;
	}

	/**
	 * @param validCharacters valid entry pattern
	 * @param validString valid text element
	 */
	public PatternTextVerifier(String validCharacters, String validString)
		throws PatternSyntaxException {
		this(Pattern.compile(validCharacters), Pattern.compile(validString));
	}

	/**
	 * Both patterns are null, so a subclass must set them before verifyText runs, or matches
	 * throws NullPointerException.
	 */
	protected PatternTextVerifier() {
		this((Pattern)null, (Pattern)null);
	}

	protected void setCharacterPattern(Pattern newPattern) {
		characterPattern = newPattern;
	}

	protected void setStringPattern(Pattern newPattern) {
		stringPattern = newPattern;
	}

	public void verifyText(VerifyEvent e) {
		// Deletion keys are always allowed; anything else is filtered.
		if (e.keyCode != SWT.DEL && e.keyCode != SWT.BS) {
			// A keyCode of 0 means pasted text, so filter e.text
			// instead of the single character
			if (e.keyCode == 0) {
				// Only the inserted fragment is matched, not the resulting widget content, so the
				// anchors apply to that fragment alone.
				e.doit = matches(e.text);
			} else {
				e.doit = matches(e.character);
			}
		}
	}

	/**
	 * Determine whether or not a text string is acceptable.
	 * @param string the current value of a text 
	 * @return true if the text is acceptable as is.
	 */
	public boolean matches(String string) {
		return stringPattern.matcher(string).matches();
	}
	
	/**
	 * The pattern must match exactly one character, since the whole single-character string is
	 * matched.
	 */
	public boolean matches(char modificationCharacter) {
		return characterPattern.matcher(
				String.valueOf(modificationCharacter)).matches();
	}
}
