/*
 * Asks community/getCommunityMemberList for the members of group community_id and maps the reply
 * onto GetCommunityMemberListResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.GetCommunityMemberListResponse;

public class GetCommunityMemberListRequest extends JavaCommonRequest {

	public String community_id;

	public GetCommunityMemberListRequest() {
		setMethodName("community/getCommunityMemberList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		// No pageNo key is put here, unlike the group list request.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("community_id", community_id);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, GetCommunityMemberListResponse.class);
	}
}
