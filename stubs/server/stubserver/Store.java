// Part of the stand-in for the app's servers (stubs/server): the state in memory, seeded at start
// from stubs/seed.json, with the error texts of src/main/assets/exception_code.json, the SMS
// codes sent and the uploaded photos. The server handles one request at a time, so the handlers
// read and change it freely.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Store {
	public static final String SEED = "stubs/seed.json";
	public static final String EXCEPTION_CODES = "src/main/assets/exception_code.json";

	/**
	 * The seeded state, changed by the handlers: "users", "shops", "goods", "ads", "places",
	 * "wheel", ...
	 */
	public final JSONObject data;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> images = new HashSet<String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<byte[]> uploads = new ArrayList<byte[]>();
	private final List<byte[]> thumbs = new ArrayList<byte[]>();
	private final Random random = new Random();

	Store(Path root) throws IOException {
		data = JSON.parseObject(read(root.resolve(SEED)), Feature.OrderedField);
		JSONObject ec = JSON.parseObject(read(root.resolve(EXCEPTION_CODES)));
		for (String code : ec.keySet()) {
			codes.put(code, ec.getString(code));
		}
		collectImages(data, null);
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/**
	 * The seeded image names: every text under a key that names a picture (img, image, photo,
	 * logo, pic).
	 */
	private void collectImages(Object value, String key) {
		if (value instanceof JSONObject) {
			JSONObject o = (JSONObject) value;
			for (String k : o.keySet()) {
				collectImages(o.get(k), k);
			}
		} else if (value instanceof JSONArray) {
			for (Object item : (JSONArray) value) {
				collectImages(item, key);
			}
		} else if (value instanceof String && key != null && !((String) value).isEmpty()) {
			String k = key.toLowerCase();
			if (k.contains("img") || k.contains("image") || k.contains("photo") || k.contains("logo") || k.contains("pic")) {
				images.add((String) value);
			}
		}
	}

	public boolean isImage(String name) {
		return images.contains(name);
	}

	/**
	 * The text of an error code, as the app shows it.
	 */
	public String message(String code) {
		String text = codes.get(code);
		return text != null ? text : code;
	}

	/**
	 * A seeded list; an absent one starts empty.
	 */
	public JSONArray list(String name) {
		JSONArray list = data.getJSONArray(name);
		if (list == null) {
			list = new JSONArray();
			data.put(name, list);
		}
		return list;
	}

	/**
	 * The record of the list whose key has the value, or null.
	 */
	public JSONObject find(String listName, String key, String value) {
		if (value == null) {
			return null;
		}
		for (Object o : list(listName)) {
			JSONObject item = (JSONObject) o;
			if (value.equals(item.getString(key))) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The record of the list whose key has the value, or the error of no data.
	 */
	public JSONObject need(String listName, String key, String value) throws ApiError {
		JSONObject item = find(listName, key, value);
		if (item == null) {
			throw new ApiError(ApiError.NO_DATA);
		}
		return item;
	}

	/**
	 * A new id for the list: one more than the largest id it holds.
	 */
	public String nextId(String listName) {
		long max = 0;
		for (Object o : list(listName)) {
			max = Math.max(max, ((JSONObject) o).getLongValue("id"));
		}
		return String.valueOf(max + 1);
	}

	public JSONObject user(String id) {
		return find("users", "id", id);
	}

	public JSONObject userByLogin(String loginName) {
		return find("users", "loginName", loginName);
	}

	/**
	 * Makes a 4-digit code for the phone, keeps it and prints it: no SMS gateway here.
	 */
	public String sendSmsCode(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
		return code;
	}

	/**
	 * The last code sent to the phone, or null.
	 */
	public String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/**
	 * Whether the code is the one sent to the phone; a right code is used up.
	 */
	public boolean useSmsCode(String phone, String code) {
		if (code != null && code.trim().equals(smsCodes.get(phone))) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	/**
	 * Keeps an uploaded photo and its thumb; returns its number.
	 */
	public int addUpload(byte[] photo, byte[] thumb) {
		uploads.add(photo);
		thumbs.add(thumb);
		return uploads.size();
	}

	/**
	 * The uploaded photo (or its thumb) with the number, or null.
	 */
	public byte[] upload(int n, boolean thumb) {
		List<byte[]> list = thumb ? thumbs : uploads;
		return n >= 1 && n <= list.size() ? list.get(n - 1) : null;
	}

	public static String money(double value) {
		return String.format("%.2f", value);
	}

	/**
	 * The time now as the records keep it (yyyy-MM-dd HH:mm:ss).
	 */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
