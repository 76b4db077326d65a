/*
 * Builds the parameters for community/modifyCommunityInfo: one key and value pair, project_key and
 * project_value, together with the inherited userId, community_id and login_name.
 * getOutputResponse discards the reply text and returns an empty JavaCommonResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class ModifyCommunityInfoRequest extends JavaCommonRequest {

	public String community_id;
	public String login_name;
	public String project_key;// "cname" or "cintroduce"
	public String project_value;

	public ModifyCommunityInfoRequest() {
		setMethodName("community/modifyCommunityInfo");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		// Each call builds a new map, so changing a field afterwards leaves a map already returned
		// unchanged.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("community_id", community_id);
		param.put("login_name", login_name);
		param.put("project_key", project_key);
		param.put("project_value", project_value);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
