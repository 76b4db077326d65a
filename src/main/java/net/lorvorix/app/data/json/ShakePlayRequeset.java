package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends only the user id to Member/shakePlay. The reply is not parsed.
 */
public class ShakePlayRequeset extends CommonRequest {

	public ShakePlayRequeset() {
		setMethodName("Member/shakePlay");
	}

	@Override
	public String getInputJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", sub_uid);
		return gson.toJson(params);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		// Always null, whatever the reply.
		return null;
	}

}
