/*
 * Creates a transfer order through Member/paymentInfo and returns the QR code string from the
 * reply. getInputJson adds shopId, sub_uid (as userId) and money only when each is non-empty. On
 * "success" with a data object the result is a PaymentInfoResponse with result 1, qrCode and the
 * message. Otherwise it is a CommonResponse with result 2 and the message.
 */
package lorvorix.distribution.data.json;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.PaymentInfoResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 创建转账订单请求接口
 */
public class GotoPaymentInfoRequest extends CommonRequest{
	/**
	 * Declared here, so it hides the sub_uid that CommonRequest makes visible; getInputJson reads
	 * this field, not the inherited one.
	 */
	public String sub_uid;
	public String shopId;
	public String money;
	public GotoPaymentInfoRequest() {
		setMethodName("Member/paymentInfo");
	}

	@Override
	public String getInputJson() {
		Map<String, Object> param = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(shopId)) {
			param.put("shopId", shopId);
		}
		if (!TextUtils.isEmpty(sub_uid)) {
			param.put("userId", sub_uid);
		}
		if (!TextUtils.isEmpty(money)) {
			param.put("money", money);
		}
		String  body = gson.toJson(param);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		String result = JSON.parseObject(paramStream).getString("result");
		CommonResponse cr;
		if ("success".equals(result)) {
			JSONObject inputData = JSON.parseObject(paramStream).getJSONObject(
					"data");
			cr = new PaymentInfoResponse();
			if (inputData!=null) {
				try {
					cr.result = 1;
					((PaymentInfoResponse)cr).setQrCode(inputData.getString("qrCode"));
					cr.ErrMsg = JSON.parseObject(paramStream).getString("message");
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
