/*
 * Builds the request for superiorProducts/userPay: userId and shopId from the base class, plus
 * orderId, orderSn, payMoney, paytype and payMethod, all Strings put in unchanged with no checks
 * here. JacksonUtil.readValue reads the reply into UserPayResponse, whose trade number fields the
 * caller then reads.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.UserPayResponse;

/**
 * Pays an order again.
 */
public class UserPayRequest extends JavaCommonRequest {

	public String paytype;
	public String payMethod;// "0" 余额 "1" 支付宝 "2" 微信 "3" 银联
	public String orderSn;
	public String orderId;
	public String payMoney;

	public UserPayRequest() {
		setMethodName("superiorProducts/userPay");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("shopId", shopId);
		param.put("orderId", orderId);
		param.put("orderSn", orderSn);
		param.put("payMoney", payMoney);
		param.put("paytype", paytype);
		param.put("payMethod", payMethod);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, UserPayResponse.class);
	}
}
