/*
 * Retrieves a user's friends from "community/getFriendsList" and returns them as
 * CommunityMemberItem entries, the same item type used for community members.
 */
package lorvorix.distribution.data.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;

import lorvorix.distribution.data.json.response.GetFriendsListResponse;
import net.lorvorix.data.share.domain.CommunityMemberItem;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class GetFriendsListRequest extends JavaCommonRequest {
	public int user_id;

	public GetFriendsListRequest() {
		super();
		this.setMethodName("community/getFriendsList");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", user_id);
		return gson.toJson(param);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		GetFriendsListResponse cr = new GetFriendsListResponse();
		// Unlike the community requests, this reply goes through ansyisCommonArrayResponse. Its
		// returned value is turned back into JSON text with toString so Jackson can read it into
		// the list.
		String data = ansyisCommonArrayResponse(cr, paramStream).toString();
		cr.mFriendsList = JacksonUtil.readValue(data, new TypeReference<List<CommunityMemberItem>>() {});
		return cr;
	}
}
