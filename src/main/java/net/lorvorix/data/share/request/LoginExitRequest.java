/*
 * Builds the request for user/loginOut. The map holds only the userId inherited from the base
 * class, and getOutputResponse ignores the reply text and returns an empty JavaCommonResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class LoginExitRequest extends JavaCommonRequest {

	public LoginExitRequest() {
		setMethodName("user/loginOut");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
