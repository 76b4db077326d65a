/*
 * Sends user_id and page to the same "community/getCommunityList" method as
 * GetCommunityListRequest but reads no list from the reply. Only the result field is checked.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import lorvorix.distribution.data.json.response.GetGroupListResponse;

import net.lorvorix.app.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetGroupListRequest extends JavaCommonRequest {
	public int user_id;
	public int page;

	public GetGroupListRequest() {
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
		GetGroupListResponse cr = new GetGroupListResponse();
		JSONObject result = JSON.parseObject(paramStream);
		// On any result other than "success", the response gets result 2 and the server message.
		// On success the new GetGroupListResponse is returned without result or ErrMsg being set
		// here.
		if (!"success".equals(result.getString("result"))) {
			cr.result = 2;
			cr.ErrMsg = result.getString("message");
		}
		return cr;
	}
}
