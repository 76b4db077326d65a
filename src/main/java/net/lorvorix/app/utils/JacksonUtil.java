package net.lorvorix.app.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson binding of the Java service's replies. Unknown keys are ignored, and a text that does
 * not bind gives null.
 */
public class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static <T> T readValue(String json, Class<T> cls) {
		try {
			return MAPPER.readValue(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T readValue(String json, TypeReference<T> type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	public static String toJSon(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (Exception e) {
			return null;
		}
	}
}
