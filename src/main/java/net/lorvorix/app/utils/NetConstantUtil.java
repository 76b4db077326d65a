/*
 * Status strings. FAIL and PARAM_ERROR both equal "error", so they compare equal.
 */
package net.lorvorix.app.utils;

public class NetConstantUtil {
	public static final String SUCCESS="success";
	public static final String FAIL="error";
	public static final String PARAM_ERROR="error";
	public static final String EXCEPTION="exception";

}
