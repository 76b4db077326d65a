/*
 * Lists followers or followed shops, one page at a time, through community/getFollowers, choosing
 * which by userTag and mapping the reply to ShopFansListResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.ShopFansListResponse;

public class GetShopFansListRequest extends JavaCommonRequest {

	public String userTag;// "1" 粉丝 "2" 店铺

	public GetShopFansListRequest() {
		setMethodName("community/getFollowers");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("userTag", userTag);
		// Inherited pageNo; changing it and sending again asks for another page of the same list.
		param.put("pageNo", pageNo);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, ShopFansListResponse.class);
	}
}
