/*
 * Parses a payment result string into its status and memo, each taken between key={ and its
 * closing brace.
 */
package com.sytavel.util;

/**
 * The result string of a payment, in the form
 * <code>resultStatus={9000};memo={...};result={...}</code>. Status 9000 means the payment is done.
 */
public class PayResult {
	private String resultStatus;
	private String memo;

	/**
	 * Reads the parts by their keys; a part that is missing stays null.
	 */
	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
	}

	// The value of key={value}: up to the "};" that closes it, or up to the last "}" for the last part.
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start;
		if (content.startsWith(prefix)) {
			start = prefix.length();
		} else {
			// Searching for ";key={" ties the match to the start of a part, not to the middle of
			// another key's name.
			start = content.indexOf(";" + prefix);
			if (start < 0) {
				return null;
			}
			start += 1 + prefix.length();
		}
		int end = content.indexOf("};", start);
		if (end < 0) {
			// The last part has no "};" after it, e.g. memo in "resultStatus={9000};memo={ok}"
			// ends at the final "}", giving "ok".
			end = content.lastIndexOf("}");
		}
		// An end before the start means no closing brace follows the value.
		if (end < start) {
			return null;
		}
		return content.substring(start, end);
	}

	public boolean isSuccess() {
		return "9000".equals(resultStatus);
	}

	public String getMemo() {
		return memo;
	}
}
