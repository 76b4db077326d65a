/*
 * Loads the full region list and groups it by region_index. The data object supplies a version and
 * a map array, and each entry becomes a CityItem stored in the response's map under its index.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CityAllListRequest extends CommonRequest {
	private String action;
	public CityAllListRequest() {
		setMethodName("Member/getRegion");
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
		// A null reply returns null; a reply without data returns a response with no version and
		// no groups.
		AllCityListResponse aclr = null;
		if (json == null) {
		} else {
			aclr = new AllCityListResponse();
			JSONObject jsono = JSON.parseObject(json).getJSONObject("data");
			if (jsono != null) {
				JSONArray hotarray = jsono.getJSONArray("map");
				aclr.setVersion(jsono.getString("version"));
				if (hotarray != null) {
					for (int i = 0; i < hotarray.size(); i++) {
						CityItem ci = new CityItem();
						JSONObject jo = (JSONObject) hotarray.get(i);
						if (jo != null) {
							ci.setRegion_name(jo.getString("region_name"));
							ci.setRegion_jw(jo.getString("region_jw"));
							ci.setRegion_index(jo.getString("region_index"));
						}
						// Entries that share an index join one list in array order: indexes A, B,
						// A give A holding the first and third items and B holding the second.
						if(aclr.getDatas().containsKey(ci.getRegion_index())){
							ArrayList<CityItem> cityList = (ArrayList<CityItem>) aclr.getDatas().get(ci.getRegion_index());
							if(cityList!=null){
								cityList.add(ci);
							}
						}else{
							ArrayList<CityItem> aci = new ArrayList<CityItem>();
							aci.add(ci);
							aclr.getDatas().put(ci.getRegion_index(), aci);
						}
					}

				}
			}
			aclr.RequestSequenceId = RequestSequenceId;
		}
		return aclr;
	}
}
