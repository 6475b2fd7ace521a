/*
 * Static money helpers built on BigDecimal.valueOf, which takes a double's shortest decimal form,
 * so 0.1 stays exactly 0.1.
 */
package com.sytavel.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in decimal, and the one way amounts are shown: rounded half up to at most two
 * decimals, without trailing zeros (12.5 shows as "12.5", 12.0 as "12", 3.456 as "3.46").
 */
public class PriceFormatter {

	public static String format(double value) {
		BigDecimal rounded = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
		// Any value that rounds to zero, e.g. 0.004, is written as "0" directly.
		if (rounded.signum() == 0) {
			return "0";
		}
		return rounded.stripTrailingZeros().toPlainString();
	}

	/**
	 * The price after a discount rate, e.g. 100 at 0.85 gives 85. Rounded half up to cents.
	 */
	public static double discountPrice(double price, double rate) {
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(rate))
				.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static double add(double a, double b) {
		// Not rounded: 0.1 plus 0.2 gives 0.3 here, unlike 0.30000000000000004 from plain doubles.
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double multiply(double a, double b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
	}

	public static long multiply(long a, long b) {
		// Plain long arithmetic: an overflowing product wraps silently.
		return a * b;
	}

	public static long multiply(long a, long b, long c) {
		return a * b * c;
	}
}
