/*
 * Builds the request for shop/getShopDetail: userId and shopId, both from the base class, plus
 * type. getOutputResponse passes the json to JacksonUtil.readValue with StoreDetatilResponse,
 * which holds the shop fields, its lists and their hasMore flags.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.StoreDetatilResponse;

public class StoreDetailRequest extends JavaCommonRequest {

	public String type;// "1" when opened from an ad

	public StoreDetailRequest() {
		setMethodName("shop/getShopDetail");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("shopId", shopId);
		param.put("type", type);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, StoreDetatilResponse.class);
	}
}
