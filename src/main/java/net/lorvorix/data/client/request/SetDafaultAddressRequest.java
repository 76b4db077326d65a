/*
 * Marks one saved address, named by deliveryAddressId, as the user's default through
 * user/setDefaultAddress; the reply's data text is ignored and the outcome comes only from the
 * envelope's result, errCode and message.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class SetDafaultAddressRequest extends JavaCommonRequest {

	public String deliveryAddressId;

	public SetDafaultAddressRequest() {
		setMethodName("user/setDefaultAddress");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("deliveryAddressId", deliveryAddressId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
