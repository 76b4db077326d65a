/*
 * Saves one address by sending userId and a UserAddressItem to user/saveUserAddress, returning
 * only the envelope's outcome.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.client.domain.UserAddressItem;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class SaveUserAddressRequest extends JavaCommonRequest {

	public UserAddressItem item;

	public SaveUserAddressRequest() {
		setMethodName("user/saveUserAddress");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// The item goes in as an object and is nested in the JSON body by JacksonUtil.toJSon under
		// the default POST.
		param.put("item", item);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
