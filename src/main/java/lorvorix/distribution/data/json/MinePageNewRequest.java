/*
 * Reads the user's balance and verification state from Member/userInfo, sending this class's own
 * sub_uid as user_id; that field hides the inherited field of the same name. getOutputResponse
 * decides nothing from the result field. It reads data as text, parses it again and copies money
 * and is_check, so a failure there still returns a MinePageNewResponse with those fields unset.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import lorvorix.distribution.data.json.response.MinePageNewResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 我的主页金额、认证状态请求接口
 */
public class MinePageNewRequest extends CommonRequest{
	public String sub_uid;
	public MinePageNewRequest() {
		setMethodName("Member/userInfo");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", sub_uid);
		String body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		MinePageNewResponse mpr=null;
		String inputData=JSON.parseObject(paramStream).getString("data");
		mpr=new MinePageNewResponse();
			try {
				JSONObject jio=JSON.parseObject(inputData);
				mpr.money = jio.getString("money");
				mpr.is_check = jio.getString("is_check");
			} catch (Exception e) {
				e.printStackTrace();
			}
		return mpr;
	}

}
