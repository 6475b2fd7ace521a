/*
 * Checks TimeFormatter's shared date and time formats against one fixed local moment, in both
 * directions. It also checks formatDuration, which writes a countdown into a builder the caller
 * passes in.
 */
package com.sytavel.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class TimeFormatterTest {

	@Test
	public void formatsWriteAndReadTheServersDatesAndTimes() throws Exception {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, so the Date is exactly 18:30:05 local
		// time.
		calendar.clear();
		// Calendar months start at 0, hence the MAY constant.
		calendar.set(2014, Calendar.MAY, 20, 18, 30, 5);
		Date date = calendar.getTime();
		assertEquals("2014-05-20", TimeFormatter.dateFormat.format(date));
		assertEquals("2014-05-20 18:30", TimeFormatter.dateTimeFormat.format(date));
		assertEquals("2014-05-20 18:30:05", TimeFormatter.dateTimeSecondFormat.format(date));
		assertEquals("18:30", TimeFormatter.timeFormat.format(date));
		// MemberIntegralAdapter: a server log time shown as its date
		assertEquals("2014-05-20", TimeFormatter.dateFormat.format(
				TimeFormatter.dateTimeSecondFormat.parse("2014-05-20 18:30:05")));
	}

	@Test
	public void formatDurationPadsMinutesAndSecondsAndAddsHoursFromOneHourOn() {
		// ReminderCountdown reuses one builder for every tick
		StringBuilder builder = new StringBuilder("1:02:05");
		TimeFormatter formatter = TimeFormatter.getInstance();
		// The builder still holds "1:02:05", yet 59 seconds reads "00:59". So the old content is
		// replaced, and minutes and seconds are padded to two digits.
		assertEquals("00:59", formatter.formatDuration(builder, 59));
		assertEquals("10:05", formatter.formatDuration(builder, 605));
		// 3725 s is 1 h 2 min 5 s: the hour is added unpadded in front, and minutes and seconds
		// stay padded.
		assertEquals("1:02:05", formatter.formatDuration(builder, 3725));
		// Zero gives "00:00", not an empty string.
		assertEquals("00:00", formatter.formatDuration(builder, 0));
	}
}
