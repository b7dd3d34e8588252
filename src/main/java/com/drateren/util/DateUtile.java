/*
 * Formats dates and computes month lengths and second differences, building a fresh
 * SimpleDateFormat on every call.
 */
package com.drateren.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the date pickers, the chat list and the page-stay timer.
 */
public class DateUtile {

	/**
	 * Days in the month; month is 1-12.
	 */
	public static int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time's fields so only the given year and month count; month - 1
		// because Calendar months start at 0, e.g. (2024, 2) gives 29.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static String getCurrentSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Seconds from begin to end, both "yyyy-MM-dd HH:mm:ss".
	 */
	public static int timeSubResult(String begin, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long diff = format.parse(end).getTime() - format.parse(begin).getTime();
		// Dividing milliseconds by 1000 truncates; e.g. "10:00:00" to "10:01:30" gives 90, and an
		// end before begin gives a negative value.
		return (int) (diff / 1000);
	}
}
