/*
 * Calls Goods/orderAddressDefault with the user id and sub_pwd under the id key, and returns a
 * CommonResponse filled by ansyisCommonObjectResponse and stamped with the sequence id.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class SetDefaultAddressRequest extends CommonRequest {

	public SetDefaultAddressRequest() {
		setMethodName("Goods/orderAddressDefault");
	}

	@Override
	public String getInputJson() {
		Map<String, String> in = new HashMap<String, String>();
		in.put("userId", this.sub_uid);
		in.put("id", this.sub_pwd);
		return gson.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		CommonResponse cr = new CommonResponse();
		ansyisCommonObjectResponse(cr, json);
		cr.RequestSequenceId = RequestSequenceId;
		return cr;
	}

}
