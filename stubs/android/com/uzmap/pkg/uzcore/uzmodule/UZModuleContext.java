// Stand-in for the H5 engine's call context, because the engine (a host program for H5 pages) is not
// served: one access request of the page ({"name":..., "extra":...}) and the answer given to it.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext {

	private final JSONObject args = new JSONObject();
	private JSONObject result;

	public UZModuleContext(String name, Object extra) {
		try {
			args.put("name", name);
			args.put("extra", extra);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String optString(String key) {
		return args.optString(key);
	}

	public Object optObject(String key) {
		return args.opt(key);
	}

	/** Answers the page: the answer is kept for getResult (removeCallback changes nothing here). */
	public void success(JSONObject ret, boolean removeCallback) {
		result = ret;
	}

	public JSONObject getResult() {
		return result;
	}
}
