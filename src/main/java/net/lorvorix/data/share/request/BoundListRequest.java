/*
 * Fetches one page of coupons through bonus/getUserBonusList, filtered by the status set via
 * setStatus and the inherited userId, and maps the reply onto BoundResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.BoundResponse;

/**
 * The user's coupons of one state.
 */
public class BoundListRequest extends JavaCommonRequest {

	public BoundListRequest() {
		setMethodName("bonus/getUserBonusList");
	}

	/**
	 * Writes the inherited status field, which getInputMap then sends unchanged.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("status", status);
		param.put("pageNo", pageNo);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, BoundResponse.class);
	}
}
