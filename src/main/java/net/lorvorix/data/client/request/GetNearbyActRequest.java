/*
 * Requests one page of index/getNearbyAct around a position, filtered by city and tag, and binds
 * the reply to a GetNearbyActResponse. All fields are public and set directly, and no userId goes
 * into the map.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetNearbyActResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * The activities of the shops near the user (radius in metres); pageNo and pageSize are numbers
 * here.
 */
public class GetNearbyActRequest extends JavaCommonRequest {

	public int locateType;
	public String longitude;
	public String latitude;
	public String radius;
	/**
	 * Declaring pageNo here hides the inherited field of that name, so getInputMap sends this int,
	 * 0 until set, not the inherited value.
	 */
	public int pageNo;
	public int pageSize;
	public String city;
	public int tag;

	public GetNearbyActRequest() {
		setMethodName("index/getNearbyAct");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("locateType", locateType);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("radius", radius);
		param.put("city", city);
		param.put("tag", tag);
		param.put("pageNo", pageNo);
		// pageSize is also an int, so an unset size goes out as 0.
		param.put("pageSize", pageSize);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind makes JacksonUtil return null, so callers must check for
		// null.
		return JacksonUtil.readValue(json, GetNearbyActResponse.class);
	}
}
