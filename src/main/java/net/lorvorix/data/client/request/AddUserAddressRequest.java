/*
 * Builds the user/addUserAddress call, sending the inherited userId and the address item to store
 * for that user.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.client.domain.UserAddressItem;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class AddUserAddressRequest extends JavaCommonRequest {

	public UserAddressItem item;

	public AddUserAddressRequest() {
		setMethodName("user/addUserAddress");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// The item goes into the map as an object, not as separate keys; left unset it is put as
		// null.
		param.put("item", item);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// The reply text is not parsed; a new JavaCommonResponse is returned whatever json holds.
		return new JavaCommonResponse();
	}
}
