/*
 * Asks Shop/shopClient for a list of client names, sending only user_id, and copies each name from
 * the reply array into a ShopClientResponse. It returns null both for a null reply and when
 * ansyisCommonArrayResponse finds no array, and logs the raw reply in the second case.
 */
package net.lorvorix.app.data.json;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopClientRequest extends CommonRequest {

	public ShopClientRequest() {
		setMethodName("Shop/shopClient");

	}

	@Override
	public String getInputJson() {
		Gson json = new Gson();
		HashMap<String, String> in = new HashMap<String, String>();
		in.put("user_id", this.sub_uid);
		String request = json.toJson(in);
		// Logs the outgoing JSON at info level under the tiger tag.
		Log.i("tiger", request);
		return request;
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		if (json != null) {
			ShopClientResponse response = new ShopClientResponse();
			JSONArray jrr = ansyisCommonArrayResponse(response, json);
			if (jrr != null) {
				// Items go straight into the response's own list, so no setter call is needed.
				ArrayList<ClientNameItem> datas = response.getClientName();
				for (int i = 0; i < jrr.size(); i++) {
					JSONObject jo = (JSONObject) jrr.get(i);
					if (jo != null) {
						ClientNameItem hi = new ClientNameItem();
						hi.setName(jo.getString("name"));
						datas.add(hi);
					}
				}
				response.RequestSequenceId = RequestSequenceId;
				return response;
			} else {
				Log.i("tiger", json);
			}
		}
		return null;

	}

}
