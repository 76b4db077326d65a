/*
 * Sends the inherited userId and the orderId to superiorProducts/orderShip as the default JSON
 * POST.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 确认收货: the user confirms he has got the goods of the order.
 */
public class OrderShipRequest extends JavaCommonRequest {

	public String orderId;

	public OrderShipRequest() {
		setMethodName("superiorProducts/orderShip");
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
		// The data text is not read; JavaJsonNetwork gives this blank response the envelope's
		// result, errCode and message.
		return new JavaCommonResponse();
	}
}
