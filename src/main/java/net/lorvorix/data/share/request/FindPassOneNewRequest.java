/*
 * Sends a single phone key to user/checkPhone; no inherited user field goes into the map.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Asks whether the phone number is registered yet (result 2: it is).
 */
public class FindPassOneNewRequest extends JavaCommonRequest {

	public String phone;

	public FindPassOneNewRequest() {
		setMethodName("user/checkPhone");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("phone", phone);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// Returns a plain JavaCommonResponse without parsing json.
		return new JavaCommonResponse();
	}
}
