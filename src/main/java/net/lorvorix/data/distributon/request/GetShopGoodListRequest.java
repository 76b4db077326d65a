/*
 * Requests a page of shop goods from goods/getShopGoodList for a region given by province, city
 * and area names, sending userId and pageNo too, and reads the data text into a
 * GetShopGoodListResponse.
 */
package net.lorvorix.data.distributon.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.distributon.response.GetShopGoodListResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetShopGoodListRequest extends JavaCommonRequest {

	public String provinceName;
	public String cityName;
	public String areaName;

	public GetShopGoodListRequest() {
		setMethodName("goods/getShopGoodList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("pageNo", pageNo);
		// The region is sent as names, and one left null is still put in the map.
		param.put("provinceName", provinceName);
		param.put("cityName", cityName);
		param.put("areaName", areaName);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, GetShopGoodListResponse.class);
	}
}
