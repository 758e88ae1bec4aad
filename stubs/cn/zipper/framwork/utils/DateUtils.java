// Stand-in for the cn.zipper.framwork framework: dates kept as millisecond strings.
package cn.zipper.framwork.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

	/**
	 * Null when the text is null or not a number of milliseconds.
	 */
	public static Date parse(String millis) {
		try {
			return new Date(Long.parseLong(millis));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * yyyy{dateSep}MM{dateSep}dd{middle}HH{timeSep}mm in the default time zone, for example
	 * "2014-05-01   13:45"; "" for a null date.
	 */
	public static String format(Date date, String dateSep, String middle, String timeSep) {
		if (date == null) {
			return "";
		}
		String pattern = "yyyy'" + dateSep + "'MM'" + dateSep + "'dd'" + middle + "'HH'" + timeSep + "'mm";
		return new SimpleDateFormat(pattern).format(date);
	}
}
