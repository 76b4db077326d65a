/*
 * Asks superiorProducts/orderLogistics for an order's logistics, sending userId and orderId, and
 * reads the data text into an OrderInfoListResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.OrderInfoListResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class OrderInfoListRequest extends JavaCommonRequest {

	public String orderId;

	public OrderInfoListRequest() {
		setMethodName("superiorProducts/orderLogistics");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("orderId", orderId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// An exception or a null from this parse is absorbed in JavaJsonNetwork, which still fills
		// the result and error fields from the envelope.
		return JacksonUtil.readValue(json, OrderInfoListResponse.class);
	}
}
