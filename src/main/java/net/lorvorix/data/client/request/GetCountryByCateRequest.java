/*
 * Requests country/getGoodsByCate for the category cateId in the city cityName, with the inherited
 * userId, and binds the reply to a GetCountryByCateResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetCountryByCateResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetCountryByCateRequest extends JavaCommonRequest {

	public String cateId;
	public String cityName;

	public GetCountryByCateRequest() {
		setMethodName("country/getGoodsByCate");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("cateId", cateId);
		param.put("cityName", cityName);
		// Unset cateId or cityName go into the map as null values.
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind to GetCountryByCateResponse makes JacksonUtil return null, so
		// callers must check for null.
		return JacksonUtil.readValue(json, GetCountryByCateResponse.class);
	}
}
