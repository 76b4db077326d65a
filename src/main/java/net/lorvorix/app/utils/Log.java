package net.lorvorix.app.utils;

/**
 * The app's log, written to the Android log.
 */
public class Log {

	public static void d(String tag, Object msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}
}
