/*
 * Fetches the friend list for the inherited userId from community/getFriendsList; the map holds
 * that one key and no page number.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.GetFriendsListResponse;

public class GetFriendsListRequest extends JavaCommonRequest {

	public GetFriendsListRequest() {
		setMethodName("community/getFriendsList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// Parsed into GetFriendsListResponse by JacksonUtil.
		return JacksonUtil.readValue(json, GetFriendsListResponse.class);
	}
}
