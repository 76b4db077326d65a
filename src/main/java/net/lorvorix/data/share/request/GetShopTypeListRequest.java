/*
 * Fetches shop types from shop/getShopTypeList using two int flags, defaulty and tag, with no user
 * or page key, and maps the reply to GetShopTypeListResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.GetShopTypeListResponse;

public class GetShopTypeListRequest extends JavaCommonRequest {

	/**
	 * Primitive ints, so an unset flag is sent as 0 rather than null; the map boxes them to
	 * Integer.
	 */
	public int defaulty;
	public int tag;

	public GetShopTypeListRequest() {
		setMethodName("shop/getShopTypeList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("defaulty", defaulty);
		param.put("tag", tag);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, GetShopTypeListResponse.class);
	}
}
