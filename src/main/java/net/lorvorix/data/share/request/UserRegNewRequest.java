/*
 * Registration request to user/register whose map holds the phone number, password, verification
 * code and code field; getOutputResponse yields null, so this class builds no response object.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class UserRegNewRequest extends JavaCommonRequest {

	public String userPhone;
	public String password;
	public String verifyCode;
	public String code;
	public UserRegNewRequest() {
		super();
		this.setMethodName("user/register");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		return null;
	}


	@Override
	public HashMap<String, Object> getInputMap() {

		HashMap<String, Object> inputD = new HashMap<String, Object>();
		inputD.put("userPhone", userPhone);
		inputD.put("password", password);
	    inputD.put("verifyCode", verifyCode);// 验证码
		// Unlike the other map-based requests here, no os or tag keys are added.
		inputD.put("code", code);

		return inputD;
	}
}
