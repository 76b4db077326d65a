/*
 * Requests one page of superiorProducts/orderList for the inherited userId, filtered by the
 * inherited status, and binds the reply to a GetOrderListResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetOrderListResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetOrderListRequest extends JavaCommonRequest {

	public GetOrderListRequest() {
		setMethodName("superiorProducts/orderList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("pageNo", pageNo);
		// status and pageNo are inherited fields; this class declares neither, so callers set them
		// on the base type.
		param.put("status", status);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind makes JacksonUtil return null, so callers must check for
		// null.
		return JacksonUtil.readValue(json, GetOrderListResponse.class);
	}
}
