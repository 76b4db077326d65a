/*
 * Builds the request for user/sendVerifyCode: the constructor sets the method name, getInputMap
 * sends userPhone and code, and getOutputResponse ignores the reply text.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Sends an SMS verification code to userPhone.
 */
public class GetVerifyCodeRequest extends JavaCommonRequest {

	public String userPhone;
	public String code;// the device's IMEI

	public GetVerifyCodeRequest() {
		setMethodName("user/sendVerifyCode");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		// Only the two public fields go in, with no userId; a field left unset is put as a null
		// value, which HashMap accepts.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userPhone", userPhone);
		param.put("code", code);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
