/*
 * Builds the user-info call: the constructor fixes the endpoint name, getInputMap sends only the
 * inherited userId, and getOutputResponse parses the reply text into a GetUserInfoResponse.
 */
package net.lorvorix.data.client.request;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetUserInfoResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetUserInfoRequest extends JavaCommonRequest {
	
	public GetUserInfoRequest(){
		setMethodName("user/getUserInfoClient");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> inputMap = new HashMap<String, Object>();
        inputMap.put("userId", userId);
		return inputMap;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String resData) {
        // A null reply returns null instead of a parsed object, so callers must check for null.
        if (resData == null) return null;
        GetUserInfoResponse rp = JacksonUtil.readValue(resData, new TypeReference<GetUserInfoResponse>() {});
		return rp;
	}
}
