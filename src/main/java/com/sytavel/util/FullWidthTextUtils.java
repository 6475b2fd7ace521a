/*
 * String helpers that turn wide characters and Chinese punctuation into narrow forms and hard-wrap
 * text at a fixed character count. Every method passes null straight through.
 */
package com.sytavel.util;

/**
 * Text helpers for TextViews that mix Chinese and Latin text.
 */
public class FullWidthTextUtils {

	/**
	 * Turns full-width characters into their half-width forms, e.g. "ＡＢ１　" into "AB1 ".
	 */
	public static String toHalfWidth(String input) {
		if (input == null) {
			return null;
		}
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The ideographic space lies outside the U+FF01 to U+FF5E block, so it is mapped on
			// its own.
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
				// Each full-width form sits 0xFEE0 above its ASCII twin, e.g. 'Ａ' U+FF21 minus
				// 0xFEE0 is U+0041 'A'.
				chars[i] = (char) (chars[i] - 0xFEE0);
			}
		}
		return new String(chars);
	}

	/**
	 * Replaces the Chinese brackets with plain ones and drops the corner quotes, so lines break
	 * evenly.
	 */
	public static String cleanPunctuation(String input) {
		if (input == null) {
			return null;
		}
		return input.replace("【", "[").replace("】", "]").replaceAll("[『』「」]", "");
	}

	/**
	 * Breaks the text into lines of at most charsPerLine characters, e.g. ("abcdef", 4) gives
	 * "abcd\nef".
	 */
	public static String wrapText(String text, int charsPerLine) {
		// Text already short enough, or a width of zero or less, comes back unchanged.
		if (text == null || charsPerLine <= 0 || text.length() <= charsPerLine) {
			return text;
		}
		StringBuilder builder = new StringBuilder();
		for (int start = 0; start < text.length(); start += charsPerLine) {
			if (start > 0) {
				builder.append('\n');
			}
			builder.append(text, start, Math.min(text.length(), start + charsPerLine));
		}
		return builder.toString();
	}
}
