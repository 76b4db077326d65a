/*
 * Asks user/checkUserOnlineStatus whether another user is online, naming that user in the phone
 * field, and reads the reply as GetUserStatusResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.GetUserStatusResponse;

public class GetUserStatusRequest extends JavaCommonRequest {

	public String phone;// the other user's login name

	public GetUserStatusRequest() {
		setMethodName("user/checkUserOnlineStatus");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The caller's own inherited userId goes along with the other user's name, which is sent
		// under the key phone.
		param.put("userId", userId);
		param.put("phone", phone);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, GetUserStatusResponse.class);
	}
}
