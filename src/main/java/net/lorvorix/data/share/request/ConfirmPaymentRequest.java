/*
 * Confirms bill billsId for the inherited userId through bills/confirmPayment.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class ConfirmPaymentRequest extends JavaCommonRequest {

	public String billsId;

	public ConfirmPaymentRequest() {
		setMethodName("bills/confirmPayment");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("billsId", billsId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// No reply fields are parsed; a plain JavaCommonResponse comes back whatever json holds.
		return new JavaCommonResponse();
	}
}
