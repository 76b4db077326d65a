/*
 * Builds the paged Appointment/contactListClient request and maps each returned object into a
 * ContactListItem. Page data is read after the list is filled, and a response is returned even
 * when no array is present.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.bean.ContactListItem;

public class GetContactListRequest extends CommonRequest
{
	public GetContactListRequest()
	{
		setMethodName("Appointment/contactListClient");
	}
	
	@Override
	public String getInputJson()
	{
		Map<String, String> in = new HashMap<String, String>();
		in.put("userId", sub_uid);
		in.put("id", sub_pwd);
		// The page number p is sent as a string, so p = 3 goes out as "3".
		in.put("p", p + "");
		return gson.toJson(in);
	}
	
	@Override
	public CommonResponse getOutputResponse(String json)
	{


		GetContactListResponse gcr = new GetContactListResponse();

		com.alibaba.fastjson.JSONArray arry = ansyisCommonArrayResponse(gcr, json);
		if (arry != null)
		{
			for (Object object : arry)
			{
				// Null entries are skipped; the numeric id and userId read as 0 when absent, as
				// fastjson getIntValue does.
				if (object == null)
				{
					continue;
				}
				
				ContactListItem item = new ContactListItem();
				com.alibaba.fastjson.JSONObject js = (com.alibaba.fastjson.JSONObject) object;
				item.id = js.getIntValue("id");
				item.userId = js.getIntValue("userId");
				item.name = js.getString("name");
				item.sex = js.getString("sex");
				item.age = js.getString("age");
				item.phone = js.getString("phone");
				item.address = js.getString("address");
				item.addtime = js.getString("addtime");
				
				gcr.list.add(item);
			}
		}
		gcr.RequestSequenceId = RequestSequenceId;
		super.ansyisCommonObjectPage(gcr, json);

		return gcr;
	}
}
