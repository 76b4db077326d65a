/*
 * Requests one page of communities for a user from "community/getCommunityList" and returns them
 * in a GetCommunityListResponse. Both int fields default to 0, so a caller that sets neither sends
 * user_id 0 and page 0.
 */
package lorvorix.distribution.data.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;

import lorvorix.distribution.data.json.response.GetCommunityListResponse;
import net.lorvorix.data.share.domain.CommunityItem;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class GetCommunityListRequest extends JavaCommonRequest {
	public int user_id;
	public int page;

	public GetCommunityListRequest() {
		super();
		this.setMethodName("community/getCommunityList");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", user_id);
		param.put("page", page);
		return gson.toJson(param);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		GetCommunityListResponse cr = new GetCommunityListResponse();
		String data = ansyisCommonResponseNew(cr, paramStream);
		// The string returned by the shared helper is read as a JSON array. The TypeReference
		// keeps the List<CommunityItem> element type that erasure would otherwise lose.
		cr.mCommunityList = JacksonUtil.readValue(data, new TypeReference<List<CommunityItem>>() {});
		return cr;
	}
}
