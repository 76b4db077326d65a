/*
 * Calls Member/billsInfo with a tid; on "success" it maps total, shop name, log, money, des and
 * addtime into a PaymentStatusResponse, and otherwise it returns a CommonResponse with result 2
 * and the server message. Null input returns null.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class GetPaymentStatusRequest extends CommonRequest {

	public GetPaymentStatusRequest() {
		setMethodName("Member/billsInfo");

	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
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
		String result = JSON.parseObject(paramStream).getString("result");
		if ("success".equals(result)) {
			com.alibaba.fastjson.JSONObject inputData = JSON.parseObject(
					paramStream).getJSONObject("data");
			
			PaymentStatusResponse response = new PaymentStatusResponse();
			// With no data object the response is returned with no field or result set here.
			if (inputData != null) {
				try {
					response.setTotal(inputData.getString("total"));
					response.setShopName(inputData.getString("shopName"));
					response.setLog(inputData.getString("log"));
					response.setMoney(inputData.getString("money"));
					// result becomes 1 before des and addtime are read, so a failure on those two
					// still leaves result 1.
					response.result = 1;
					response.setDes(inputData.getString("des"));
					response.setAddtime(inputData.getString("addtime"));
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
