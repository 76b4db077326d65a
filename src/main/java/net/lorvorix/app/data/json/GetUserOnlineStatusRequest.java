/*
 * Calls Member/checkUserOnlineStatus with the public phone field and returns the reported status
 * string in serverRetrunString.
 */
package net.lorvorix.app.data.json;

import com.google.gson.Gson;

import java.util.HashMap;

public class GetUserOnlineStatusRequest extends CommonRequest
{
	public String phone;

	public GetUserOnlineStatusRequest()
	{
		setMethodName("Member/checkUserOnlineStatus");
	}

	@Override
	public String getInputJson()
	{
		Gson json = new Gson();
		HashMap<String, Object> in = new HashMap<String, Object>();

		in.put("phone", phone);

		return json.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{

		CommonResponse mpr = new CommonResponse();
		com.alibaba.fastjson.JSONObject jrr = ansyisCommonObjectResponse(mpr, json);
		if (jrr != null)
		{
			// status is copied only when the object was parsed and result is 1; otherwise
			// serverRetrunString is left as it was.
			if (mpr.result == 1)
			{
				mpr.serverRetrunString = jrr.getString("status");
			}
		}
		return mpr;
	}
}
