/*
 * Requests the checkout details for one goods item by sending userId and goodsId. It then copies
 * the returned address block, top-level money and goods block into a SupplyOrderConfirmResponse.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.HashMap;

public class SupplyOrderConfirmRequest extends CommonRequest {

	public String goodsId;
	
	public SupplyOrderConfirmRequest() {
		setMethodName("Goods/checkout");
	}
	
	@Override
	public String getInputJson() {
		Gson gson = new Gson();
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("userId", sub_uid);
		m.put("goodsId", goodsId);
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		SupplyOrderConfirmResponse mpr = new SupplyOrderConfirmResponse();
		JSONObject jrr = ansyisCommonObjectResponse(mpr, json);
		// When the shared parser returns no object, the response comes back with its address,
		// money and goods fields left at their defaults, so callers cannot assume they are set.
		if (jrr == null) return mpr;
		JSONObject address = jrr.getJSONObject("address");
		// The address and goods blocks are each optional; a missing block leaves its fields null,
		// or buyNums at 0.
		if (address != null) {
			mpr.id = address.getString("id");
			mpr.zipcode = address.getString("zipcode");
			mpr.userId = address.getString("userId");
			mpr.name = address.getString("name");
			mpr.phone = address.getString("phone");
			mpr.province = address.getString("province");
			mpr.city = address.getString("city");
			mpr.county = address.getString("county");
			mpr.address = address.getString("address");
		}
		// getDouble yields a boxed Double, so money is null when the key is absent.
		mpr.money = jrr.getDouble("money");
		JSONObject goods = jrr.getJSONObject("goods");
		if (goods != null) {
			// getIntValue gives 0 for an absent buyNums, while goodsStock stays a string as sent.
			mpr.buyNums = goods.getIntValue("buyNums");
			mpr.goodsStock = goods.getString("goodsStock");
			mpr.goodsUnit = goods.getString("goodsUnit");
		}
		return mpr;
	}

	
	
}
