package org.zenlevik.ui.util;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.lang.ClassUtils;

/**
 * Converts binding values between the types that widgets and models use.
 */
public class ConversionUtils {

	private ConversionUtils() {
		// static members only
	}

	/**
	 * Converts a value to the given type: Strings to and from numbers, booleans and characters,
	 * and numbers between their primitive and wrapper types.
	 * 
	 * @param value the value to convert (may be <code>null</code>)
	 * @param type the type wanted (may be <code>null</code>: the value is returned as is)
	 * @return the converted value
	 * @throws IllegalArgumentException when the value cannot be converted to the type
	 */
	public static Object safeConvert(Object value, Class<?> type) {
		if (value == null || type == null) {
			return value;
		}
		// Primitive types stand for their wrappers, since the value is boxed anyway.
		Class<?> target = type.isPrimitive() ? ClassUtils.primitiveToWrapper(type) : type;
		if (target.isInstance(value)) {
			return value;
		}
		if (target == String.class) {
			return value.toString();
		}
		String text = value.toString().trim();
		try {
			if (target == Boolean.class && (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))) { //$NON-NLS-1$ //$NON-NLS-2$
				return Boolean.valueOf(text);
			}
			if (target == Character.class && text.length() == 1) {
				return Character.valueOf(text.charAt(0));
			}
			if (Number.class.isAssignableFrom(target) && (value instanceof String || value instanceof Number)) {
				return toNumber(new BigDecimal(text), target);
			}
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(Messages.ConversionUtils_unableToParseStringSegment1 + value
					+ Messages.ConversionUtils_unableToParseStringSegment2 + type.getName(), e);
		} catch (ArithmeticException e) {
			// A fraction or a value out of the target type's range
		}
		throw new IllegalArgumentException(Messages.ConversionUtils_cantConvertSegment1 + value
				+ Messages.ConversionUtils_cantConvertSegment2 + value.getClass().getName()
				+ Messages.ConversionUtils_cantConvertSegment3 + type.getName());
	}

	// Exact for the integral types, so that a fraction is refused rather than cut
	private static Object toNumber(BigDecimal number, Class<?> target) {
		if (target == Integer.class) {
			return Integer.valueOf(number.intValueExact());
		} else if (target == Long.class) {
			return Long.valueOf(number.longValueExact());
		} else if (target == Short.class) {
			return Short.valueOf(number.shortValueExact());
		} else if (target == Byte.class) {
			return Byte.valueOf(number.byteValueExact());
		} else if (target == Double.class) {
			return Double.valueOf(number.doubleValue());
		} else if (target == Float.class) {
			return Float.valueOf(number.floatValue());
		} else if (target == BigInteger.class) {
			return number.toBigIntegerExact();
		} else if (target == BigDecimal.class) {
			return number;
		}
		throw new ArithmeticException(target.getName());
	}
}
