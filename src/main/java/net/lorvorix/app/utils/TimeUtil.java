package net.lorvorix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Date;

public class TimeUtil {

	/**
	 * Hides the soft keyboard of the activity's focused view, if it shows.
	 */
	public static void hideSoftKeybroad(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Formats a time stamp in seconds, e.g. "1425513600" with "MM月dd日" gives "03月05日".
	 */
	public static String timeStamp2Date(String seconds, String format) {
		return DateUtil.converToString(new Date(Long.parseLong(seconds.trim()) * 1000), format);
	}

	/**
	 * Formats a time stamp in milliseconds.
	 */
	public static String timeStamp2DateEx(String millis, String format) {
		return DateUtil.converToString(new Date(Long.parseLong(millis.trim())), format);
	}

	/**
	 * Formats a time stamp given in seconds (10 digits or fewer) or in milliseconds.
	 */
	public static String timeStamp2DateEx3(String timeStamp, String format) {
		String ts = timeStamp.trim();
		return ts.length() > 10 ? timeStamp2DateEx(ts, format) : timeStamp2Date(ts, format);
	}
}
