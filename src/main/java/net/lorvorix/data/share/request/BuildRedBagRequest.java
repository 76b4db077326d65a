/*
 * Creates a red packet through community/buildRedPacket from the sender's userId, the group id, a
 * login name, the money total, the part count and a message text.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Sends a red packet of money in count parts to the group.
 */
public class BuildRedBagRequest extends JavaCommonRequest {

	public String money;
	/**
	 * count and money are strings passed through unchanged; splitting the money into count parts
	 * is not done in this class.
	 */
	public String count;
	public String community_id;
	public String login_name;
	public String content;// the message, a JSON text

	public BuildRedBagRequest() {
		setMethodName("community/buildRedPacket");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("community_id", community_id);
		param.put("login_name", login_name);
		param.put("money", money);
		param.put("count", count);
		param.put("content", content);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// Returns a plain response, not one parsed from json.
		return new JavaCommonResponse();
	}
}
