/*
 * Adds people to a group through community/addUserToCommunity, sending the group id, the inherited
 * userId and two lists for the added users.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;
import java.util.List;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class AddUserToCommunityRequest extends JavaCommonRequest {

	public String community_id;
	public List<String> person_list;// user ids
	public List<String> login_names;

	public AddUserToCommunityRequest() {
		setMethodName("community/addUserToCommunity");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("community_id", community_id);
		// Both lists go into the map as whole List objects, not joined into one string.
		param.put("person_list", person_list);
		param.put("login_names", login_names);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// Gives back a plain JavaCommonResponse instead of parsing json.
		return new JavaCommonResponse();
	}
}
