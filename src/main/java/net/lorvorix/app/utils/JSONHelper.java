package net.lorvorix.app.utils;

import com.alibaba.fastjson.JSON;

/**
 * Binds a JSON text to a bean; keys the bean lacks are ignored, and a text that does not bind
 * gives null.
 */
public class JSONHelper {

	public static <T> T toObj(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
