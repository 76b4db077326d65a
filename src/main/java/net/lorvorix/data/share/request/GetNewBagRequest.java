/*
 * Takes from red packet redId via community/getRedPacket, sending the user, the packet id and a
 * message text, then reads the reply as GetRedBagResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.GetRedBagResponse;

/**
 * Takes a part of the red packet redId.
 */
public class GetNewBagRequest extends JavaCommonRequest {

	public String redId;
	/**
	 * Passed on as a String; this class neither builds nor checks the JSON it holds.
	 */
	public String message;// the message, a JSON text

	public GetNewBagRequest() {
		setMethodName("community/getRedPacket");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("redId", redId);
		param.put("message", message);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, GetRedBagResponse.class);
	}
}
