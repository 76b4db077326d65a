/*
 * Calls Member/repeatPayOrder for an existing order and reads the order_sn and tn values back from
 * the returned object.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class GetSnOrderRePayRequest extends CommonRequest
{
	public GetSnOrderRePayRequest()
	{
		setMethodName("Member/repeatPayOrder");
	}
	
	@Override
	public String getInputJson()
	{
		HashMap<String, Object> param = new HashMap<String, Object>();
		// sub_pwd carries the order number and sub_uid the pay type.
		param.put("order_sn",sub_pwd);
		param.put("paytype",sub_uid);
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{
		CommonResponse cr = new CommonResponse();
		JSONObject arry = ansyisCommonObjectResponse(cr, json);
		// Any exception while reading the fields makes the method return null, so callers must
		// handle a null response.
		try
		{
			cr.RequestSequenceId = RequestSequenceId;
			cr.serverRetrunString = arry.getString("order_sn");
			cr.tn = arry.getString("tn");
		} catch (Exception e)
		{
			e.printStackTrace();
			cr = null;
		}

		return cr;
	}
}
