/*
 * Builds the request for user/login. loginName and password are set through setters and sent as
 * given, with no userId in the map. JacksonUtil.readValue parses the reply into UserLoginResponse,
 * whose nested Login exposes userId and qrCode.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.UserLoginResponse;

public class UserLoginRequest extends JavaCommonRequest {

	private String loginName;
	private String password;

	public UserLoginRequest() {
		setMethodName("user/login");
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The setters must run first; a field never set is put into the map as null.
		param.put("loginName", loginName);
		param.put("password", password);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, UserLoginResponse.class);
	}
}
