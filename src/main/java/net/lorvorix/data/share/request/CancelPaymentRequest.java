/*
 * Cancels bill billsId for the inherited userId via bills/cancelPayment; the reply becomes a plain
 * JavaCommonResponse without reading json.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class CancelPaymentRequest extends JavaCommonRequest {

	/**
	 * Null until the caller sets it.
	 */
	public String billsId;

	public CancelPaymentRequest() {
		setMethodName("bills/cancelPayment");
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
		return new JavaCommonResponse();
	}
}
