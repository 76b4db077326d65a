/*
 * Loads the hot city list. The data object gives a version and a hot array, and each entry becomes
 * a CityItem with name and region_jw, appended in order.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.HashMap;

public class CityHotListRequest extends CommonRequest {
	private String action;
	public CityHotListRequest() {
		setMethodName("Member/region");
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", sub_uid);
    	Gson gson = new Gson();
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		HotCityListResponse hclr = null;
		// A null reply returns null; the request's sequence id is copied onto any response that is
		// built.
		if (json == null) {
		} else {
			hclr = new HotCityListResponse();
			JSONObject jsono = JSON.parseObject(json).getJSONObject("data");
			JSONArray hotarray = jsono.getJSONArray("hot");
			hclr.setVersion(jsono.getString("version"));
			if (hotarray != null) {
				for (int i = 0; i < hotarray.size(); i++) {
					CityItem ci = new CityItem();
					JSONObject jo = (JSONObject) hotarray.get(i);
					// A null entry still adds a CityItem with unset fields, so the list keeps the
					// array's length.
					if (jo != null) {
						ci.setRegion_name(jo.getString("region_name"));
						ci.setRegion_jw(jo.getString("region_jw"));
					}
					hclr.datas.add(ci);
				}

			}
			hclr.RequestSequenceId = RequestSequenceId;
		}
		return hclr;
	}
}
