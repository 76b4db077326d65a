/*
 * Calls Member/getUserErMaInfo with user_id; on "success" it returns an AddGoodResponse with url
 * and tid, and otherwise a CommonResponse with result 2 and the server message. Null input returns
 * null.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class GetZxingCodeRequest extends CommonRequest {

	public GetZxingCodeRequest() {
		setMethodName("Member/getUserErMaInfo");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("user_id", sub_uid);
		}
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		if (json == null) {
			return null;
		}
		String result = JSON.parseObject(json).getString("result");
		if ("success".equals(result)) {
			com.alibaba.fastjson.JSONObject inputData = JSON.parseObject(json)
					.getJSONObject("data");
			AddGoodResponse response = new AddGoodResponse();
			if (inputData != null) {
				try {
					response.setUrl(inputData.getString("url"));
					// The tid value is stored through setId.
					response.setId(inputData.getString("tid"));
					// result is set to 1 only when both fields were copied without an exception.
					response.result = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return response;

		} else {
			CommonResponse response = new CommonResponse();
			response.result = 2;
			response.ErrMsg = JSON.parseObject(json).getString("message");
			return response;
		}
	}
}
