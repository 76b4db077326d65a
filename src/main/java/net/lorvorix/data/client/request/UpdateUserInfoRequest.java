package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Changes the user's name or sex; a value left unset is sent as null and keeps the old one.
 */
public class UpdateUserInfoRequest extends JavaCommonRequest {

	private String userName;
	private String userSex;

	public UpdateUserInfoRequest() {
		setMethodName("user/updateUserInfoClient");
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("userName", userName);
		param.put("userSex", userSex);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
