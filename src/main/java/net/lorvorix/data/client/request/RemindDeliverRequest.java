/*
 * Sends userId, shopId, orderId and content to superiorProducts/remindDeliver; the reply's data is
 * not parsed, so only the envelope's result and error fields come back.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Reminds the shop to send the goods of the order; content is the reminder text.
 */
public class RemindDeliverRequest extends JavaCommonRequest {

	public String orderId;
	public String content;

	public RemindDeliverRequest() {
		setMethodName("superiorProducts/remindDeliver");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// shopId is inherited from JavaCommonRequest, so the caller sets it there besides orderId
		// and content.
		param.put("shopId", shopId);
		param.put("orderId", orderId);
		param.put("content", content);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
