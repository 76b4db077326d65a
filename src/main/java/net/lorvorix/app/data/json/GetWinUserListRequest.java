/*
 * Calls Member/shake with user_id, maps each array entry into a GetWinUserListItem and reads the
 * top-level nums count.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class GetWinUserListRequest extends CommonRequest
{
	public GetWinUserListRequest()
	{
		setMethodName("Member/shake");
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
		// The reply is parsed once here for nums and again by the array helper.
		com.alibaba.fastjson.JSONObject jio = JSON.parseObject(json);
		GetWinUserListResponse gur = new GetWinUserListResponse();
		
			com.alibaba.fastjson.JSONArray arry = ansyisCommonArrayResponse(gur, json);
			if (arry != null)
			{
				for (Object object : arry)
				{
					if (object == null)
					{
						continue;
					}

					GetWinUserListItem item = new GetWinUserListItem();
					com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) object;

					item.addtime = obj.getString("addtime");
					item.name = obj.getString("name");
					item.uname = obj.getString("uname");
					// The item's money comes from the price key.
					item.money = obj.getString("price");

					gur.list.add(item);
				}

			}
		// nums is read from the top level whether or not an array was found; getIntValue gives 0
		// when it is absent.
		gur.nums = jio.getIntValue("nums");

		gur.RequestSequenceId = RequestSequenceId;

		return gur;
	}
}
