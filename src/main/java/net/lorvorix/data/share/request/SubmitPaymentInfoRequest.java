/*
 * Builds the parameters for bills/submitPayment: the inherited userId, receiveUserId and money.
 * money is a String and is put in exactly as the caller set it, with no parsing or range check
 * here. The reply is not parsed.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Pays money to receiveUserId.
 */
public class SubmitPaymentInfoRequest extends JavaCommonRequest {

	public String receiveUserId;
	public String money;

	public SubmitPaymentInfoRequest() {
		setMethodName("bills/submitPayment");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("receiveUserId", receiveUserId);
		param.put("money", money);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
