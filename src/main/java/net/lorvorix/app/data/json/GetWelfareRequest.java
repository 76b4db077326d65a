/*
 * Builds a request that carries userId from sub_uid and id from sub_pwd, serialised with this
 * class's own Gson instance.
 */
package net.lorvorix.app.data.json;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GetWelfareRequest extends CommonRequest
{
	private Gson gson = new Gson();

	@Override
	public void setMethodName(String methodName)
	{
		// Whatever name is passed, an empty name is handed to the superclass.
		super.setMethodName("");
	}

	@Override
	public String getInputJson()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", sub_uid);
		params.put("id", sub_pwd);
		return gson.toJson(params);
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{
		return null;
	}
}
