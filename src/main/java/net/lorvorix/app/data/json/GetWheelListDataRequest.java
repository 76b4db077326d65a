/*
 * Calls Member/packet with the user id and collects three arrays from one reply into
 * GetWheelListResponse: the price list under price, winners from the default array, and text lines
 * under info. All three reads share one try block.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.bean.PriceBean;
import net.lorvorix.app.bean.WinUserBean;

public class GetWheelListDataRequest extends CommonRequest
{
	public GetWheelListDataRequest()
	{
		setMethodName("Member/packet");
	}

	@Override
	public String getInputJson()
	{
		Map<String, String> in = new HashMap<String, String>();

		in.put("user_id", sub_uid);
		return gson.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{
		
		GetWheelListResponse glr = new GetWheelListResponse();
		

		// An exception in any step stops the later steps; entries added before it stay, and the
		// response is still returned with its sequence id.
		try
		{
			com.alibaba.fastjson.JSONArray arrys = ansyisCommonArrayResponse(glr, json,
					"price");
			for (Object object : arrys)
			{
				if (object == null)
				{
					continue;
				}
				PriceBean bean = new PriceBean();
				com.alibaba.fastjson.JSONObject o = (com.alibaba.fastjson.JSONObject) object;
				bean.id = o.getIntValue("id");
				bean.price = o.getString("price");
				glr.price.add(bean);
			}
			
			com.alibaba.fastjson.JSONArray arrs = ansyisCommonArrayResponse(glr, json);
			for (Object object : arrs)
			{
				if (object == null)
				{
					continue;
				}
				WinUserBean bean = new WinUserBean();
				com.alibaba.fastjson.JSONObject o = (com.alibaba.fastjson.JSONObject) object;
				bean.name = o.getString("name");
				bean.uname = o.getString("uname");
				bean.addtime = o.getString("addtime");
				glr.data.add(bean);
			}
			
			com.alibaba.fastjson.JSONArray ars = ansyisCommonArrayResponse(glr, json,
					"info");
			for (Object object : ars)
			{
				if (object == null)
				{
					continue;
				}
				// Each info element is stored through toString, whatever JSON type it has.
				String str = object.toString();
				glr.info.add(str);
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		glr.RequestSequenceId = RequestSequenceId;
		return glr;
	}
}
