/*
 * Builds the request that changes how many of one goods item the user buys. It sends sub_uid as
 * userId along with goodsId and nums as a JSON object, and parses the reply into a
 * SupplyOrderChangeNumResponse.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.HashMap;

public class SupplyOrderChangeNumRequest extends CommonRequest {

	public String goodsId;
	public String nums;
	
	public SupplyOrderChangeNumRequest() {
		setMethodName("Goods/changeGoodsNums");
	}
	
	@Override
	public String getInputJson() {
		Gson gson = new Gson();
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("userId", sub_uid);
		m.put("goodsId", goodsId);
		m.put("nums", nums);
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		SupplyOrderChangeNumResponse mpr = new SupplyOrderChangeNumResponse();
		JSONObject jrr = ansyisCommonObjectResponse(mpr, json);
		// The total is read only when result is 1; any other result returns the response with
		// total still null.
		if (mpr.result == 1) {
			mpr.total = jrr.getString("total");
		}
		return mpr;
	}

}
