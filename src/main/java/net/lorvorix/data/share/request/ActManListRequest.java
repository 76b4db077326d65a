/*
 * Asks active/getActManList for one page of a shop's activities, taking shopId and pageNo from
 * inherited fields and reading the reply as ActManListResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.ActManListResponse;

/**
 * 满减: the discount activities of a shop.
 */
public class ActManListRequest extends JavaCommonRequest {

	public ActManListRequest() {
		setMethodName("active/getActManList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// shopId is inherited and is read when getInputMap runs, so set it before then.
		param.put("shopId", shopId);
		param.put("pageNo", pageNo);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, ActManListResponse.class);
	}
}
