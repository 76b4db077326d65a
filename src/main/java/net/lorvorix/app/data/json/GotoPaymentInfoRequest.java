/*
 * Calls Member/paymentInfo with shop, user and amount and reads back a QR code on "success"; any
 * other result gives a CommonResponse with result 2 and the server message. Null input returns
 * null.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class GotoPaymentInfoRequest extends CommonRequest {
	public String money;
	public String shopId;
	/**
	 * getInputJson reads this field, declared in this class, for userId.
	 */
	public String sub_uid;

	public GotoPaymentInfoRequest() {
		setMethodName("Member/paymentInfo");

	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Empty or null values are left out, so with only shopId set the body holds that single
		// key.
		if (!TextUtils.isEmpty(shopId)) {
			param.put("shopId", shopId);
		}
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("userId", sub_uid);
		}
		if (!TextUtils.isEmpty(money)) {
			param.put("money", money);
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
			PaymentInfoResponse response = new PaymentInfoResponse();
			if (inputData != null) {
				try {
					// result is set to 1 before the QR code is read, and the success message is
					// also kept in ErrMsg.
					response.result = 1;
					response.setQrCode(inputData.getString("qrCode"));
					response.ErrMsg = JSON.parseObject(json).getString(
							"message");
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
