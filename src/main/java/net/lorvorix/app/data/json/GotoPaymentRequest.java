/*
 * Calls Member/billPayed with a tid and turns the reply into a CommonResponse: result 1 on
 * "success" and 2 otherwise, with the server message in ErrMsg either way. Null input returns
 * null.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class GotoPaymentRequest extends CommonRequest {
	public GotoPaymentRequest() {
		setMethodName("Member/billPayed");

	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// sub_uid is sent under tid and left out when empty.
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("tid", sub_uid);
		}
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		if (json == null) {
			return null;
		}
		CommonResponse response = new CommonResponse();
		String result = JSON.parseObject(json).getString("result");
		if ("success".equals(result)) {
			response.result = 1;
			response.ErrMsg = JSON.parseObject(json).getString("message");
		} else {
			response.result = 2;
			response.ErrMsg = JSON.parseObject(json).getString("message");
		}

		return response;
	}
}
