/*
 * Saves an order by sending userId, goodsId, aid, nums and paytype. On result 1 it reads payStatus
 * from the top level, and order_sn, total, tn and goodsName from the nested order object, into a
 * SupplyOrderInfoResponse.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.HashMap;

public class SupplyOrderInfoRequest extends CommonRequest {

	public String goodsId;
	public String aid;
	public String nums;
	public String paytype;
	
	public SupplyOrderInfoRequest() {
		setMethodName("Goods/orderSave");
	}
	
	@Override
	public String getInputJson() {
		Gson gson = new Gson();
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("userId", sub_uid);
		m.put("goodsId", goodsId);
		m.put("aid", aid);
		m.put("nums", nums);
		m.put("paytype", paytype);
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		SupplyOrderInfoResponse mpr = new SupplyOrderInfoResponse();
		JSONObject jrr = ansyisCommonObjectResponse(mpr, json);
		// Only a result of 1 fills these fields; any other result returns all of them null.
		if (mpr.result == 1) {
			mpr.payStatus = jrr.getString("payStatus");
			JSONObject jo = jrr.getJSONObject("order");
			mpr.order_sn = jo.getString("order_sn");
			mpr.total = jo.getString("total");
			mpr.tn = jo.getString("tn");
			mpr.goodsName = jo.getString("goodsName");
		}
		return mpr;
	}

	
	
}
