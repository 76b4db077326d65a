/*
 * Posts bill details to Member/bills and reads back a payment status. Only non-empty fields are
 * sent, and tid goes out under the info key. A success result yields a PaymentStatusResponse
 * filled from data; any other result yields a CommonResponse with result 2 and the server message.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class PaymentInfoRequest extends CommonRequest {
	public String total;

	public String shopId;

	public String tid;

	public String des;

	public PaymentInfoRequest() {
		setMethodName("Member/bills");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// TextUtils.isEmpty treats null and "" alike, so both leave the key out; no user id is
		// added to this body.
		if (!TextUtils.isEmpty(des)) {
			param.put("des", des);
		}

		if (!TextUtils.isEmpty(shopId)) {
			param.put("shopId", shopId);
		}
		if (!TextUtils.isEmpty(total)) {
			param.put("total", total);
		}
		if (!TextUtils.isEmpty(tid)) {
			param.put("info", tid);
		}
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		CommonResponse cr;
		if (json == null) {
			cr = null;
		} else {
			String result = JSON.parseObject(json).getString("result");
			if ("success".equals(result)) {
				JSONObject inputData = JSON.parseObject(json).getJSONObject(
						"data");// 取出data字段
				// Created before the data check, so a success reply without data returns a
				// PaymentStatusResponse whose result is not set to 1 here; the same holds when a
				// getter or setter throws.
				cr = new PaymentStatusResponse();
				if (inputData != null) {
					try {
						((PaymentStatusResponse) cr).setTotal(inputData
								.getString("total"));
						((PaymentStatusResponse) cr).setShopName(inputData
								.getString("shopName"));
						((PaymentStatusResponse) cr).setStatus(inputData
								.getString("status"));
						((PaymentStatusResponse) cr).setMessage(inputData
								.getString("message"));
						((PaymentStatusResponse) cr).setTid(inputData.getString("tid"));
						cr.result = 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				cr = new CommonResponse();
				// In this method 1 marks success and 2 marks a non-success result.
				cr.result = 2;
				cr.ErrMsg = JSON.parseObject(json).getString("message");
			}
		}
		return cr;
	}
}
