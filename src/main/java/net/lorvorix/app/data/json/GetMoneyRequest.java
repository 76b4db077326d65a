/*
 * Calls Member/moneyList with the user id under user_id, parses the returned array into
 * GetMoneyListItem entries, then reads paging values.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class GetMoneyRequest extends CommonRequest
{
	public GetMoneyRequest()
	{
		setMethodName("Member/moneyList");
	}

	@Override
	public String getInputJson()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", sub_uid);
		return gson.toJson(params);
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{
		GetMoneyListResponse glr = new GetMoneyListResponse();
		com.alibaba.fastjson.JSONArray arry = ansyisCommonArrayResponse(glr, json);
		// Without an array the empty response is returned at once, so page and nextpage are not
		// filled.
		if (arry == null)
		{
			return glr;
		}
		for (Object object : arry)
		{
			if (object == null)
			{
				continue;
			}
			GetMoneyListItem item = new GetMoneyListItem();
			com.alibaba.fastjson.JSONObject js = (com.alibaba.fastjson.JSONObject) object;
			item.id = js.getIntValue("id");
			item.addtime = js.getString("addtime");
			item.message = js.getString("message");
			item.money = js.getString("money");

			glr.data.add(item);
		}

		com.alibaba.fastjson.JSONObject page = ansyisCommonObjectPageResponse(json);
		// Page values are copied only when a page object exists; getIntValue yields 0 for a
		// missing key.
		if (page != null)
		{

			glr.page = page.getIntValue("page");
			glr.nextpage = page.getIntValue("nextpage");
		}

		
		return glr;
	}
}
