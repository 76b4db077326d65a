/*
 * Builds the parameters for community/operationCommunity: userId from the base class, then
 * community_id, login_name and touser_id. Nothing here checks the fields, so unset ones go into
 * the map as null values. The reply text is not parsed.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * The owner removes the member touser_id from the group.
 */
public class OperationCommunityRequest extends JavaCommonRequest {

	public String community_id;
	public String login_name;
	public String touser_id;

	public OperationCommunityRequest() {
		setMethodName("community/operationCommunity");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("community_id", community_id);
		param.put("login_name", login_name);
		param.put("touser_id", touser_id);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
