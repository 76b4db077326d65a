/*
 * Builds the superiorProducts/delOrder call for the order orderId of the inherited userId.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class DelOrderRequest extends JavaCommonRequest {

	public String orderId;

	public DelOrderRequest() {
		setMethodName("superiorProducts/delOrder");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// Left unset, orderId goes into the map as null.
		param.put("orderId", orderId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// The reply text is not parsed; a new JavaCommonResponse is returned whatever json holds.
		return new JavaCommonResponse();
	}
}
