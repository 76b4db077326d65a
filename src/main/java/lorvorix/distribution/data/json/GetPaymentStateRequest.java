/*
 * Sends an id to the server's Member/billsInfo method and turns the reply into a payment status
 * response. getInputJson puts the inherited sub_uid under the key tid, leaving the key out when
 * sub_uid is null or empty, and serializes the map with the inherited gson field.
 * getOutputResponse branches on the reply's result field: "success" yields a PaymentStatusResponse
 * filled from the data object, and any other value yields a plain CommonResponse with result 2 and
 * the server message.
 */
package lorvorix.distribution.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.PaymentStatusResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 根据bill_id 获取状态请求接口
 */
public class GetPaymentStateRequest extends CommonRequest{

	public GetPaymentStateRequest() {
		setMethodName("Member/billsInfo");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("tid", sub_uid);
		}
		
		String body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		String inputmeta = JSON.parseObject(paramStream).getString("result");
		CommonResponse cr;
		if ("success".equals(inputmeta)) {
			JSONObject inputData = JSON.parseObject(paramStream).getJSONObject(
					"data");
			cr = new PaymentStatusResponse();
			if (inputData!=null) {
				try {
					((PaymentStatusResponse)cr).setTotal(inputData.getString("total"));
					((PaymentStatusResponse)cr).setShopName(inputData.getString("shopName"));
					((PaymentStatusResponse)cr).setLog(inputData.getString("log"));
					((PaymentStatusResponse)cr).setMoney(inputData.getString("money"));
					// Reached only after total, shopName, log and money are copied; a throw in one
					// of those skips it and the catch leaves result at its default, while a throw
					// in des or addtime comes after it.
					cr.result = 1;
					((PaymentStatusResponse)cr).setDes(inputData.getString("des"));
					((PaymentStatusResponse)cr).setAddtime(inputData.getString("addtime"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			cr = new CommonResponse();
			cr.result = 2;
			cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
		}
		return cr;
	}

}
