/*
 * Supplies digit-only regex patterns to NumberTextVerifier, which picks the signed or unsigned
 * pair when constructed or when setAllowSignedValues is called.
 */
package org.zenlevik.ui.text;

import java.util.regex.Pattern;

/**
 * A verifier that allows digits. Provides separate patterns to allow for
 * signed and unsigned numbers.
 * 
 */
public class IntegerTextVerifier extends NumberTextVerifier {
	
	protected static final Pattern UnsignedCharacterPattern = Pattern
			.compile("[0-9]");

	protected static final Pattern UnsignedStringPattern = Pattern
	.compile("^[0-9]*$");

	protected static final Pattern SignedCharacterPattern = Pattern
	.compile("[-+0-9]");

	/**
	 * An optional leading sign and then any digits, so "", "-" and "+12" all match but "1-2" does
	 * not.
	 */
	protected static final Pattern SignedStringPattern = Pattern
	.compile("^[-+]?[0-9]*$");

	/**
	 * Defaults to unsigned input.
	 */
	public IntegerTextVerifier() {
		this(false);
	}

	public IntegerTextVerifier(boolean allowSignedValues) {
		super(allowSignedValues);
	}

	@Override
	protected Pattern getSignedCharacterPattern() {
		return SignedCharacterPattern;
	}

	@Override
	protected Pattern getSignedStringPattern() {
		return SignedStringPattern;
	}

	@Override
	protected Pattern getUnsignedCharacterPattern() {
		return UnsignedCharacterPattern;
	}

	@Override
	protected Pattern getUnsignedStringPattern() {
		return UnsignedStringPattern;
	}

}
