package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends only the user id to Member/shakePlay. The reply gives the prize won (data {id, name,
 * price}; id 0 wins nothing, so the list stays empty) and the shakes left today (nums).
 */
public class ShakePlayRequeset extends CommonRequest {

	public ShakePlayRequeset() {
		setMethodName("Member/shakePlay");
	}

	@Override
	public String getInputJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", sub_uid);
		return gson.toJson(params);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		GetWinUserListResponse gur = new GetWinUserListResponse();
		JSONObject data = ansyisCommonObjectResponse(gur, json);
		if (data != null && data.getIntValue("id") != 0) {
			GetWinUserListItem item = new GetWinUserListItem();
			item.name = data.getString("name");
			item.money = data.getString("price");
			gur.list.add(item);
		}
		gur.nums = JSON.parseObject(json).getIntValue("nums");
		gur.RequestSequenceId = RequestSequenceId;
		return gur;
	}

}
