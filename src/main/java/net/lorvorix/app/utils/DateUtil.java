/*
 * Formats a date with any pattern under the China locale, creating a new SimpleDateFormat on each
 * call, so no formatter is shared between threads.
 */
package net.lorvorix.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static final String DATE_PATTERN_YEAR_2_SECOND = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_PATTERN_YEAR_2_DAY2 = "yyyy年MM月dd日";

	public static String converToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
