/*
 * Fixes PriceFormatter's money rules. format rounds half up to at most two decimals and drops
 * trailing zeros. discountPrice rounds the discounted price half up to cents. add and multiply
 * return the decimal result without binary floating-point drift.
 */
package com.sytavel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceFormatterTest {

	@Test
	public void formatRoundsHalfUpToCentsAndDropsTrailingZeros() {
		// 3.456 becomes 3.46 because the third decimal, 6, rounds the cents up.
		assertEquals("3.46", PriceFormatter.format(3.456));
		// 2.345 is stored as 2.34499..; the shown decimal still rounds up
		assertEquals("2.35", PriceFormatter.format(2.345));
		// 12.50 shows as 12.5 and 100.0 as 100: neither trailing zeros nor a bare decimal point
		// remain.
		assertEquals("12.5", PriceFormatter.format(12.50));
		assertEquals("100", PriceFormatter.format(100.0));
		// a float widened to double (CookbookAdapter) shows its own decimals
		assertEquals("12.3", PriceFormatter.format(12.3f));
		// PayMethedView parses the text back with Double.valueOf: no exponent, no grouping
		assertEquals("1234567.8", PriceFormatter.format(1234567.8));
		// -0.001 rounds to zero and shows as "0", with no minus sign.
		assertEquals("0", PriceFormatter.format(-0.001));
	}

	@Test
	public void discountPriceAppliesTheRateRoundedHalfUpToCents() {
		// 100 × 0.85 is exactly 85.0.
		assertEquals(85.0, PriceFormatter.discountPrice(100, 0.85), 0);
		// 9.9 × 0.95 = 9.405, which rounds half up to 9.41.
		assertEquals(9.41, PriceFormatter.discountPrice(9.9, 0.95), 0);
		// 19.99 × 0.85 = 16.9915, which rounds to 16.99.
		assertEquals(16.99, PriceFormatter.discountPrice(19.99, 0.85), 0);
		// getDiscountNew gives 1.0 when no discount rule matches
		assertEquals(37.5, PriceFormatter.discountPrice(37.5, 1.0), 0);
	}

	@Test
	public void addAndMultiplyHaveNoBinaryFloatError() {
		// Plain double addition gives 0.30000000000000004 here, and the delta of 0 demands exactly
		// 0.3.
		assertEquals(0.3, PriceFormatter.add(0.1, 0.2), 0);
		// Plain double multiplication gives 3.3000000000000003 here.
		assertEquals(3.3, PriceFormatter.multiply(1.1, 3), 0);
		// PriceChangeListener: items x discount + carry fee
		assertEquals(90.3, PriceFormatter.add(PriceFormatter.multiply(94.0, 0.9), 5.7), 0);
	}
}
