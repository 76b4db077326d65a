/*
 * Calls Member/billsUserInfo with a tid and maps the reply into a PaymentStatusResponse. A result
 * of "success" gives that typed response, and any other result gives a plain CommonResponse with
 * result 2 and the server message. Null input returns null.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import net.lorvorix.app.utils.Log;

public class GetPaymentInfoRequest extends CommonRequest {

	public GetPaymentInfoRequest() {
		setMethodName("Member/billsUserInfo");

	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// sub_uid is sent as tid and left out entirely when empty.
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("tid", sub_uid);
		}
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream == null) {
			return null;
		}
		Log.d("lorvorix", paramStream);
		String result = JSON.parseObject(paramStream).getString("result");
		if ("success".equals(result)) {
			com.alibaba.fastjson.JSONObject inputData = JSON.parseObject(
					paramStream).getJSONObject("data");
			PaymentStatusResponse response = new PaymentStatusResponse();
			if (inputData != null) {
				// result is set to 1 only after all five fields are copied; an exception leaves it
				// unset, and the response is still returned.
				try {
					response.setTotal(inputData.getString("total"));
					response.setShopName(inputData.getString("shopName"));
					response.setStatus(inputData.getString("status"));
					response.setMessage(inputData.getString("message"));
					response.setTid(inputData.getString("tid"));
					response.result = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return response;

		} else {
			CommonResponse response = new CommonResponse();
			response.result = 2;
			response.ErrMsg = JSON.parseObject(paramStream).getString(
					"message");
			return response;
		}
	}
}
