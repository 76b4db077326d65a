/*
 * Fetches the members of one community from "community/getCommunityMemberList" and returns them as
 * CommunityMemberItem entries in a GetCommunityMemberListResponse. Only community_id is sent, and
 * it is 0 if never set.
 */
package lorvorix.distribution.data.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;

import lorvorix.distribution.data.json.response.GetCommunityMemberListResponse;
import net.lorvorix.data.share.domain.CommunityMemberItem;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class GetCommunityMemberListRequest extends JavaCommonRequest {
	public int community_id;

	public GetCommunityMemberListRequest() {
		super();
		this.setMethodName("community/getCommunityMemberList");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("community_id", community_id);
		return gson.toJson(param);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		GetCommunityMemberListResponse cr = new GetCommunityMemberListResponse();
		// The shared helper receives the response object and the raw reply, and the string it
		// returns becomes Jackson's input. GetFriendsListRequest uses the same CommunityMemberItem
		// type.
		String data = ansyisCommonResponseNew(cr, paramStream);
		cr.mCommunityMemberList = JacksonUtil.readValue(data, new TypeReference<List<CommunityMemberItem>>() {});
		return cr;
	}
}
