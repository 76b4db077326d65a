/*
 * Requests one page of country/getCountryList for a province and city, with the inherited userId
 * and pageNo, and binds the reply to a GetCountryListResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetCountryListResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetCountryListRequset extends JavaCommonRequest {

	public String city;
	public String province;
	/**
	 * An int, so it is 0 until set and always goes into the map, boxed as an Integer.
	 */
	public int is_feature;

	public GetCountryListRequset() {
		setMethodName("country/getCountryList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// pageNo is the inherited field; it goes in as whatever the caller stored there.
		param.put("pageNo", pageNo);
		param.put("province", province);
		param.put("city", city);
		param.put("is_feature", is_feature);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind makes JacksonUtil return null, so callers must check for
		// null.
		return JacksonUtil.readValue(json, GetCountryListResponse.class);
	}
}
