/*
 * Fetches one supply goods item by sending userId and an action value, then copies the flat reply
 * fields into the good of a SupplyGoodResponse. Both return paths copy this request's
 * RequestSequenceId onto the response, including the path where parsing yields no object.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.HashMap;

public class SupplyRequest extends CommonRequest
{
	/**
	 * getAction and setAction are overridden to read and write this field, which getInputJson
	 * sends under the key action.
	 */
	private String action;
	public SupplyRequest()
	{
		setMethodName("Goods/goodsClient");
	}
	
	@Override
	public String getAction()
	{
		return action;
	}
	
	@Override
	public void setAction(String action)
	{
		this.action = action;
	}

	@Override
	public String getInputJson()
	{
		Gson gson = new Gson();
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("userId", sub_uid);
		m.put("action", action);
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json)
	{
		SupplyGoodResponse mpr = new SupplyGoodResponse();
		JSONObject jrr = ansyisCommonObjectResponse(mpr, json);
		if (jrr == null)
		{
			mpr.RequestSequenceId = RequestSequenceId;
			return mpr;
		}
		// The reply key buyNums is stored in good.num; every other key maps to the field of the
		// same name.
		mpr.good.goodsId = jrr.getString("goodsId");
		mpr.good.image = jrr.getString("image");
		mpr.good.info = jrr.getString("info");
		mpr.good.price = jrr.getString("price");
		mpr.good.mkprice = jrr.getString("mkprice");
		mpr.good.unit = jrr.getString("unit");
		mpr.good.spec = jrr.getString("spec");
		mpr.good.num = jrr.getString("buyNums");
		mpr.good.less = jrr.getString("less");
		mpr.good.lessTime = jrr.getString("lessTime");
		mpr.good.status = jrr.getString("status");
		mpr.RequestSequenceId = RequestSequenceId;
		return mpr;
	}	
}
