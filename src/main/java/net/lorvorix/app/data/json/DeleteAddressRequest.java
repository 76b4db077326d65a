/*
 * Calls Goods/orderAddressDelete and reads back only the common result fields, since no payload is
 * parsed from the reply.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class DeleteAddressRequest extends CommonRequest
{
	public DeleteAddressRequest()
	{
		setMethodName("Goods/orderAddressDelete");
	}
	
	@Override
	public String getInputJson()
	{
		Map<String, String> in = new HashMap<String, String>();

		// sub_uid goes out under userId and sub_pwd under id.
		in.put("userId", sub_uid);
		in.put("id", sub_pwd);
		return gson.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{
		CommonResponse cr = new CommonResponse();
		ansyisCommonObjectResponse(cr, json);
		cr.RequestSequenceId = RequestSequenceId;

		return cr;
	}
}
