/*
 * Requests index/getIndexImgTop for the top banner and binds the reply to a
 * GetIndexImgTopResponse. Position comes through the setters, while province, city and district
 * are public fields set directly; all six go into the map, and no userId is sent.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetIndexImgTopResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * The ads of the home page's top banner.
 */
public class GetIndexImgTopRequest extends JavaCommonRequest {

	public String province;
	public String city;
	public String district;

	/**
	 * Stays 0 unless setLocateType is called, and 0 is then sent as is.
	 */
	private int locateType;
	private String longitude;
	private String latitude;

	public GetIndexImgTopRequest() {
		setMethodName("index/getIndexImgTop");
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

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("locateType", locateType);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("province", province);
		param.put("city", city);
		param.put("district", district);
		// Any unset String field goes into the map as null.
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind makes JacksonUtil return null, so callers must check for
		// null.
		return JacksonUtil.readValue(json, GetIndexImgTopResponse.class);
	}
}
