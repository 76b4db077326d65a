/*
 * Requests country/getCountryAdv for a province and city with the inherited userId and binds the
 * reply to a GetCountryListAdvResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetCountryListAdvResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetCountryAdvRequest extends JavaCommonRequest {

	public String city;
	public String province;

	public GetCountryAdvRequest() {
		setMethodName("country/getCountryAdv");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("province", province);
		param.put("city", city);
		// Unset province or city go into the map as null values.
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind to GetCountryListAdvResponse makes JacksonUtil return null,
		// so callers must check for null.
		return JacksonUtil.readValue(json, GetCountryListAdvResponse.class);
	}
}
