/*
 * Requests index/getIndexImg for one category tile at a position and binds the reply to a
 * GetIndexImgResponse. The fields are private and filled through the setters before the request is
 * sent; no userId goes into this map.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetIndexImgResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * The ads of the home page's category tiles (shopType: the tile).
 */
public class GetIndexImgRequest extends JavaCommonRequest {

	/**
	 * Stays 0 unless setLocateType is called, and 0 is then sent as is.
	 */
	private int locateType;
	private String longitude;
	private String latitude;
	private String shopType;

	public GetIndexImgRequest() {
		setMethodName("index/getIndexImg");
	}

	public void setLocateType(int locateType) {
		this.locateType = locateType;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// locateType goes in boxed as an Integer; the String fields go in as null when their
		// setters were not called.
		param.put("locateType", locateType);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("shopType", shopType);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind to GetIndexImgResponse makes JacksonUtil return null, so
		// callers must check for null.
		return JacksonUtil.readValue(json, GetIndexImgResponse.class);
	}
}
