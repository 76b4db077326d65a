/*
 * Requests a pay-me code from bills/getPaymentQrCode for the inherited userId and a money amount,
 * mapping the reply to GetPaymentErqcodeResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.GetPaymentErqcodeResponse;

/**
 * The code others scan to pay the user money.
 */
public class GetPaymentErqcodeRequest extends JavaCommonRequest {

	public String money;// "0": any amount

	public GetPaymentErqcodeRequest() {
		setMethodName("bills/getPaymentQrCode");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// Sent as text, so a fixed amount and the open amount use the same key and type.
		param.put("money", money);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, GetPaymentErqcodeResponse.class);
	}
}
