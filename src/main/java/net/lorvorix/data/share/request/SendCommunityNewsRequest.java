/*
 * Builds the parameters for community/sendCommunityMessage: userId, community_id, login_name and
 * content. content is stored as a single String value, so its JSON is not expanded into separate
 * map entries here. The reply is not parsed.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class SendCommunityNewsRequest extends JavaCommonRequest {

	public String community_id;
	public String login_name;
	public String content;// the message, a JSON text

	public SendCommunityNewsRequest() {
		setMethodName("community/sendCommunityMessage");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("community_id", community_id);
		param.put("login_name", login_name);
		param.put("content", content);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
