/*
 * Requests one order's detail. The public orderId must be set before getInputMap builds its
 * single-entry map, and the reply is wrapped in an OrderInfoResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.client.domain.OrderInfoItem;
import net.lorvorix.data.client.response.OrderInfoResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class OrderInfoRequest extends JavaCommonRequest{
	public String orderId;
	public OrderInfoRequest(){
		setMethodName("superiorProducts/orderDetail");
	}

	@Override
	public JavaCommonResponse getOutputResponse(String resData) {
		if (resData == null) return null;
		OrderInfoResponse oir = new OrderInfoResponse();
		// The whole reply body is read as an OrderInfoItem, not as a response wrapper, and stored
		// in data; other response fields keep their defaults.
		oir.data = JacksonUtil.readValue(resData,OrderInfoItem.class);
		return oir;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String,Object>();
		param.put("orderId", orderId);
		return param;
	}
}
