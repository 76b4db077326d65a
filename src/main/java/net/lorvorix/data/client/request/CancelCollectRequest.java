/*
 * Builds the user/cancelCollect call from the inherited userId and the collectIdentity and
 * collectType that name the entry to cancel.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class CancelCollectRequest extends JavaCommonRequest {

	public String collectIdentity;
	public String collectType;

	public CancelCollectRequest() {
		setMethodName("user/cancelCollect");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("collectIdentity", collectIdentity);
		// Unset fields go into the map as null values, which HashMap accepts.
		param.put("collectType", collectType);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// The reply text is not parsed; a new JavaCommonResponse is returned whatever json holds.
		return new JavaCommonResponse();
	}
}
