/*
 * Shared date and time patterns held in static SimpleDateFormat fields, plus a singleton that
 * writes durations as clock text into a caller's StringBuilder.
 */
package com.sytavel.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date and time formats the server and the screens share, e.g. "2014-05-20",
 * "2014-05-20 18:30", "2014-05-20 18:30:05" and "18:30".
 */
public class TimeFormatter {

	/**
	 * Locale.US keeps digits and separators ASCII whatever the device language.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	public static final SimpleDateFormat dateTimeSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

	private static TimeFormatter instance;

	public static synchronized TimeFormatter getInstance() {
		if (instance == null) {
			instance = new TimeFormatter();
		}
		return instance;
	}

	/**
	 * Writes a count of seconds as "mm:ss", or "h:mm:ss" from one hour on (59 gives "00:59", 3725
	 * gives "1:02:05"), reusing the given builder.
	 */
	public String formatDuration(StringBuilder builder, long seconds) {
		// Clearing first lets one builder be reused for each call; its previous text is lost.
		builder.setLength(0);
		long hours = seconds / 3600;
		// Minutes wrap at each hour, so 3600 gives "1:00:00"; hours stay unpadded.
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			builder.append(hours).append(':');
		}
		if (minutes < 10) {
			// Minutes and seconds are padded to two digits, so 65 seconds gives "01:05".
			builder.append('0');
		}
		builder.append(minutes).append(':');
		if (secs < 10) {
			builder.append('0');
		}
		builder.append(secs);
		return builder.toString();
	}
}
