/*
 * String markers for the results of network calls.
 */
package net.lorvorix.data.utils;

/**
 * 网络访问返回的常量
 * 
 * 
 */
public class NetConstantUtil {
	public static final String EXCEPTION = "exception"; // 异常
	public static final String FAIL = "error"; // 宏略常量失败
	public static final String SUCCESS = "success";// 宏略常量成功
	/**
	 * Has the same text as FAIL, so a string comparison cannot tell the two apart.
	 */
	public static final String PARAM_ERROR = "error"; // 输入参数有误
}
