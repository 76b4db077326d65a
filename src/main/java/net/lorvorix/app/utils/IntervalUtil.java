package net.lorvorix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time label of a chat row. Both times are "yyyy-MM-dd HH:mm:ss".
 */
public class IntervalUtil {

	/**
	 * Minutes within which a message follows the one before it without a time label.
	 */
	private static final long SAME_TALK_MINUTES = 5;

	/**
	 * The label of the time cur: "" when it comes within five minutes after prev (an empty prev
	 * always gives a label); else "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year and
	 * "yyyy-MM-dd HH:mm" before.
	 */
	public static String getInterval(String prev, String cur) {
		SimpleDateFormat format = new SimpleDateFormat(DateUtil.DATE_PATTERN_YEAR_2_SECOND, Locale.CHINA);
		Date curDate;
		try {
			curDate = format.parse(cur);
		} catch (ParseException e) {
			return "";
		}
		if (prev != null && prev.length() > 0) {
			try {
				long minutes = (curDate.getTime() - format.parse(prev).getTime()) / 60000;
				if (minutes >= 0 && minutes < SAME_TALK_MINUTES) {
					return "";
				}
			} catch (ParseException e) {
				// a previous time that does not read counts as none
			}
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(curDate);
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String pattern;
		if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
			pattern = "'昨天' HH:mm";
		} else if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
			pattern = "HH:mm";
		} else {
			pattern = "MM-dd HH:mm";
		}
		return DateUtil.converToString(curDate, pattern);
	}
}
