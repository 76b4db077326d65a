/*
 * Builds the request for community/searchInfo, one of the requests here whose reply is parsed.
 * getOutputResponse hands the json to JacksonUtil.readValue with SearchInfoResponse, so the caller
 * casts the result to reach its list.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.SearchInfoResponse;

public class SearchInfoRequest extends JavaCommonRequest {

	public String flag;// "0" 用户 "1" 店铺
	public String mobile;

	public SearchInfoRequest() {
		setMethodName("community/searchInfo");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		// No userId is put in; the map holds flag and mobile only.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("flag", flag);
		param.put("mobile", mobile);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, SearchInfoResponse.class);
	}
}
