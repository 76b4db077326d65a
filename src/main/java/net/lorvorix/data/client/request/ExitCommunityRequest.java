/*
 * Builds the community/exitCommunity call, sending the inherited userId together with community_id
 * and login_name.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class ExitCommunityRequest extends JavaCommonRequest {

	public String community_id;
	public String login_name;

	public ExitCommunityRequest() {
		setMethodName("community/exitCommunity");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("community_id", community_id);
		// Key names match the field names, underscores included.
		param.put("login_name", login_name);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// The reply text is not parsed; a new JavaCommonResponse is returned whatever json holds.
		return new JavaCommonResponse();
	}
}
