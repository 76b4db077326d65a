/*
 * Builds the parameters for community/sendPointToPointMessage: userId, loginname_from,
 * loginname_to and content, with content kept as one String in the map. getOutputResponse ignores
 * the reply text and returns an empty JavaCommonResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class SendMessageChatRequest extends JavaCommonRequest {

	public String loginname_from;
	public String loginname_to;
	public String content;// the message, a JSON text

	public SendMessageChatRequest() {
		setMethodName("community/sendPointToPointMessage");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("loginname_from", loginname_from);
		param.put("loginname_to", loginname_to);
		param.put("content", content);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
