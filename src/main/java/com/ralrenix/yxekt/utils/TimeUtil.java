/*
 * Converts between date strings, Date objects and epoch-millisecond Longs, using SimpleDateFormat
 * with a pattern the caller supplies. Parsing goes through the strict formatter from
 * getDateFormatter, and a failed parse yields null. The longToString overloads turn null into an
 * empty string, so chained calls such as stringToHour return empty text for bad input instead of
 * throwing. A new formatter is built on each call.
 */
package com.ralrenix.yxekt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

	private static SimpleDateFormat getDateFormatter(String f) {
		SimpleDateFormat formatter = new SimpleDateFormat(f, Locale.getDefault());
		TimeZone timeZone = TimeZone.getDefault();
		formatter.setTimeZone(timeZone);
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		formatter.setLenient(false);
		return formatter;
	}

	public static Date stringToDate(String d, String f) {
		Date date = null;
		try {
			// Parse failures are swallowed, so null signals input that does not match the pattern.
			date = getDateFormatter(f).parse(d);
		} catch (ParseException e) {
		} catch (NumberFormatException e) {
		}

		return date;
	}

	public static Long stringToLong(String d, String f) {
		Long l = null;
		if (d != null) {
			Date date = stringToDate(d, f);
			if (date != null) {
				l = date.getTime();
			}
		}

		return l;
	}

	public static String stringToHour(String time) {
		// Parses with minute precision and keeps only the HH:mm part.
		return longToString(stringToLong(time, "yyyy-MM-dd HH:mm"), "HH:mm");
	}

	public static String stringToDay(String time) {
		return longToString(stringToLong(time, "yyyy-MM-dd"), "MM月dd日");
	}

	public static Long stringToLong(String time) {
		return stringToLong(time, "yyyy-MM-dd");
	}

	public static String longToStringCurrentTimeMillis() {
		return longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
	}

	public static String longToStringNoSpaceCurrentTimeMillis() {
		return longToString(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
	}

	public static String longToString(Long time) {
		String res = "";
		if (time == null) {
			res = "";
		} else {
			res = longToString(time, "yyyy-MM-dd");
		}
		return res;
	}

	public static String longToStringInMessage(long time) {
		String res = "";
		if (time == 0) {
			res = "";
		} else {
			res = longToString(time, "MM-dd HH:mm");
		}
		return res;
	}

	public static String longToStringInLoginOut(String nospacetime) {
		String res = "";
		if (nospacetime == null) {
			res = "";
		} else {
			Long time = TimeUtil.stringToLong(nospacetime, "yyyyMMddHHmmssSSS");
			res = longToString(time, "yyyy-MM-dd HH:mm");
		}
		return res;
	}

	public static String longToString(Long d, String f) {
		String s = "";
		if (d == null) {
			s = "";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(f, Locale.getDefault());
			// Uses a lenient formatter in the default time zone rather than getDateFormatter; the
			// Long is read as epoch milliseconds.
			s = (formatter.format(d)).toString();
		}

		return s;
	}

	public static Date longToDate(Long d) {
		// A null argument throws NullPointerException on unboxing.
		return new Date(d);
	}

	public static String dateToString(Date d, String f) {
		return getDateFormatter(f).format(d);
	}
}
