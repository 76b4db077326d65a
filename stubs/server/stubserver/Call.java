// Part of the stand-in for the app's servers (stubs/server): one request as a handler sees it,
// its parameters (JSON body, form, multipart text parts, query string, or the old API's decoded
// code), its uploaded files, and the host it came to (image URLs point back at it).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Call {
	public final Store store;
	public final JSONObject params;
	public final Map<String, byte[]> files;
	private final String host;

	Call(Store store, JSONObject params, Map<String, byte[]> files, String host) {
		this.store = store;
		this.params = params;
		this.files = files;
		this.host = host;
	}

	public String str(String key) {
		return params.getString(key);
	}

	/**
	 * The parameter, or the parameter error when it is missing or empty.
	 */
	public String need(String key) throws ApiError {
		String value = params.getString(key);
		if (value == null || value.trim().isEmpty()) {
			throw new ApiError(ApiError.PARAM);
		}
		return value.trim();
	}

	/**
	 * The user named by the parameter, or the error of an unknown user.
	 */
	public JSONObject user(String key) throws ApiError {
		JSONObject user = store.user(need(key));
		if (user == null) {
			throw new ApiError(ApiError.NO_USER);
		}
		return user;
	}

	public String base() {
		return "http://" + host + "/";
	}

	/**
	 * The URL of a seeded image name ("" stays "": no picture).
	 */
	public String img(String name) {
		if (name == null || name.isEmpty()) {
			return "";
		}
		return base() + "img/" + name + ".png";
	}

	/**
	 * The URL of the QR code picture of a text.
	 */
	public String qr(String text) {
		try {
			return base() + "qr/" + URLEncoder.encode(text, "UTF-8") + ".png";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
