/*
 * Requests one page of user/getUserAddressList for the inherited userId and binds the reply to a
 * GetUserAddressListResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetUserAddressListResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetUserAddressListRequest extends JavaCommonRequest {

	public GetUserAddressListRequest() {
		setMethodName("user/getUserAddressList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// Both userId and pageNo are inherited fields, so callers set them on the base type before
		// sending.
		param.put("pageNo", pageNo);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind to GetUserAddressListResponse makes JacksonUtil return null,
		// so callers must check for null.
		return JacksonUtil.readValue(json, GetUserAddressListResponse.class);
	}
}
