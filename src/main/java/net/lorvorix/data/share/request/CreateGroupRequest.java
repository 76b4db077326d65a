/*
 * Creates a group via community/createCommunity from a creator and the users to add, then maps the
 * reply to CreateGroupResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;
import java.util.List;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.CreateGroupResponse;

public class CreateGroupRequest extends JavaCommonRequest {

	/**
	 * Declared here and sent as user_id, apart from the inherited userId, which this map does not
	 * include.
	 */
	public String user_id;
	public String login_name;
	/**
	 * Put into the map as a List object, the same way as login_names.
	 */
	public List<String> add;// user ids
	public List<String> login_names;

	public CreateGroupRequest() {
		setMethodName("community/createCommunity");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", user_id);
		param.put("login_name", login_name);
		param.put("add", add);
		param.put("login_names", login_names);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, CreateGroupResponse.class);
	}
}
