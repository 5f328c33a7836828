package org.zenlevik.ui.text;

import java.util.regex.Pattern;

/**
 * A verifier for numbers. Provides separate patterns to allow for
 * signed and unsigned numbers.
 * 
 */
public abstract class NumberTextVerifier extends PatternTextVerifier {

	public NumberTextVerifier() {
		this(false);
	}

	/**
	 * This calls the abstract getters from the constructor, before subclass instance fields are
	 * set. Subclasses must therefore return static patterns, as IntegerTextVerifier does.
	 */
	public NumberTextVerifier(boolean allowSignedValues) {
		setAllowSignedValues(allowSignedValues);
	}

	/**
	 * Can be called later to switch modes. Both patterns are swapped together so the key and paste
	 * checks stay consistent.
	 */
	public void setAllowSignedValues(boolean allowSigned) {
		if (allowSigned) {
			setCharacterPattern(getSignedCharacterPattern());
			setStringPattern(getSignedStringPattern());
		}
		else {
			setCharacterPattern(getUnsignedCharacterPattern());
			setStringPattern(getUnsignedStringPattern());
		}
	}

	/**
	 * @return a pattern that matches a string consisting of unsigned characters.
	 */
	protected abstract Pattern getUnsignedStringPattern();

	/**
	 * @return a pattern that matches a single unsigned character.
	 */
	protected abstract Pattern getUnsignedCharacterPattern();

	/**
	 * @return a pattern that matches a string consisting of signed characters.
	 */
	protected abstract Pattern getSignedStringPattern();

	/**
	 * @return a pattern that matches a single signed character.
	 */
	protected abstract Pattern getSignedCharacterPattern();
}
