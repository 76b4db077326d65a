package net.lorvorix.app.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class OrgJsonUtil {

	/**
	 * An object's fields as a JSON object, e.g. a User as {"userId":"7","loginName":…}. Fields
	 * that are null are left out.
	 */
	public static JSONObject objectToJson(Object object) throws JSONException {
		JSONObject json = new JSONObject();
		for (Field field : object.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			try {
				json.putOpt(field.getName(), field.get(object));
			} catch (IllegalAccessException e) {
				throw new JSONException(e.getMessage());
			}
		}
		return json;
	}
}
