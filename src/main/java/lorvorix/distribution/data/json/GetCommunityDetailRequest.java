/*
 * Asks "community/getCommunityDetail" for one community as seen by a given user and returns a
 * GetCommunityDetailResponse. Both ids are ints and are sent as 0 if the caller never sets them.
 */
package lorvorix.distribution.data.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

import lorvorix.distribution.data.json.response.GetCommunityDetailResponse;
import net.lorvorix.data.share.domain.CommunityDetailInfo;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class GetCommunityDetailRequest extends JavaCommonRequest {
	public int community_id;
	public int user_id;

	public GetCommunityDetailRequest() {
		super();
		this.setMethodName("community/getCommunityDetail");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", user_id);
		param.put("community_id", community_id);
		return gson.toJson(param);
	}

	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		GetCommunityDetailResponse cr = new GetCommunityDetailResponse();
		// The helper is handed cr and the raw reply and returns the string that Jackson then reads
		// as a single CommunityDetailInfo. The anonymous TypeReference carries that target type to
		// JacksonUtil.readValue.
		String data = ansyisCommonResponseNew(cr, paramStream);
		cr.mCommunityDetailInfo = JacksonUtil.readValue(data, new TypeReference<CommunityDetailInfo>() {});
		return cr;
	}
}
