/*
 * Builds the Index/getIndexImgClient request and turns the returned array into AdvNameItem
 * entries. getInputJson picks fields by act: 1 sends longitude and latitude, 2 sends the city, and
 * any other value sends only act and limit. getOutputResponse returns null when the input is null
 * or when the helper finds no array.
 */
package net.lorvorix.app.data.json;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAdvInfoRequest extends CommonRequest
{
	private String city;
	private String longitude;
	private String latitude;

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	private int act;
	private int limit;

	public void setAct(int act)
	{
		this.act = act;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public int getAct()
	{
		return act;
	}

	public String getLongitude()
	{
		return longitude;
	}

	public String getLatitude()
	{
		return latitude;
	}

	public String getCity()
	{
		return city;
	}
	
	public GetAdvInfoRequest()
	{
		setMethodName("Index/getIndexImgClient");
	}

	@Override
	public String getInputJson()
	{
		Gson json = new Gson();
		HashMap<String, Object> in = new HashMap<String, Object>();
		in.put("act", act);
		// A limit of 0 counts as unset and is sent as 5; for example act 2 with limit 0 gives
		// act=2, limit=5 and the city.
		if (getLimit() == 0)
		{
			in.put("limit", 5);// 默认0，5
		} else
		{
			in.put("limit", limit);
		}

		if (act == 1)
		{
			in.put("longitude", longitude);
			in.put("latitude", latitude);
		} else if (act == 2)
		{
			in.put("city", getCity());
		}

		String request = json.toJson(in);
		Log.i("tiger", "GetAdvInfoRequest=" + request);
		return request;
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{

		if (json != null)
		{
			AdvInfoResponse response = new AdvInfoResponse();
			com.alibaba.fastjson.JSONArray jrr = ansyisCommonArrayResponse(response,
					json);
			if (jrr != null)
			{
				// Entries are appended, in array order, to the list that getAdvList returns.
				ArrayList<AdvNameItem> datas = response.getAdvList();
				for (int i = 0; i < jrr.size(); i++)
				{
					com.alibaba.fastjson.JSONObject jo = ((com.alibaba.fastjson.JSONObject) jrr
							.get(i));
					// Null array slots are skipped instead of producing empty items.
					if (jo == null)
					{
						continue;
					}

					AdvNameItem hi = new AdvNameItem();
					hi.setShopId(jo.getIntValue("shopId"));
					hi.setShopImg(jo.getString("shopImg"));
					// A failure reading shopName is printed and the item is still added, with
					// shopId and shopImg already set.
					try
					{
						hi.setShopName(jo.getString("shopName"));
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					datas.add(hi);
				}
				response.RequestSequenceId = RequestSequenceId;
				return response;
			} else
			{
				Log.i("tiger", json);
			}
		}
		return null;
	}

}
