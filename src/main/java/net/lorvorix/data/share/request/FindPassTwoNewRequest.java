/*
 * Password change request to user/changePassword. getInputMap supplies the login name, password,
 * OS, tag and verification code as a map, while getOutputResponse yields null, so this class
 * builds no response object.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class FindPassTwoNewRequest extends JavaCommonRequest {

	public String loginName;
	public String password;
	public String verifyCode;
	public FindPassTwoNewRequest() {
		super();
		this.setMethodName("user/changePassword");
		// Assigned after super() and setMethodName, so this value replaces whatever the base
		// constructor left in request_method.
		request_method = 5;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public JavaCommonResponse getOutputResponse(String paramStream) {
		return null;
	}


	@Override
	public HashMap<String, Object> getInputMap() {

		HashMap<String, Object> inputD = new HashMap<String, Object>();
		inputD.put("loginName", loginName);
		inputD.put("password", password);
		inputD.put("os", dev_os);
		inputD.put("tag", dev_tag);
		inputD.put("verifyCode", verifyCode);// 验证码

		return inputD;
	}
}
