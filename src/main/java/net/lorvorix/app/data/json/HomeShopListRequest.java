/*
 * Builds the body for the "Index/getShopsClient" request and parses the reply into a
 * HomeShopListResponse of ShopItem entries. Each entry carries its keyword goods as ShopItemInter
 * entries. Settings live in private fields behind plain getters and setters. getInputJson reads
 * them into a map and serialises it with a new Gson instance. getOutputResponse appends to the
 * list returned by getShopList and returns null for a null reply or when no data array is
 * obtained.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeShopListRequest  extends CommonRequest{

	private int limit;
	private int locateType;// 1是定位查询，2是指定地址查询
	private String act;
	private String longitude;

	private String latitude;
	private String city;
	private String radius;
	private String typeId;
	private String keyword;
	private String activeTypeId;
    private int p;
    
	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLocateType() {
		return locateType;
	}

	public void setLocateType(int locateType) {
		this.locateType = locateType;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getActiveTypeId() {
		return activeTypeId;
	}

	public void setActiveTypeId(String activeTypeId) {
		this.activeTypeId = activeTypeId;
	}


	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public HomeShopListRequest() {
		setMethodName("Index/getShopsClient");
	}

	@Override
	public String getInputJson() {
		Gson json = new Gson();
		HashMap<String, Object> in = new HashMap<String, Object>();
		in.put("locateType",locateType);
		// locateType 1 adds both coordinates and 2 adds the city. Any other value adds neither,
		// and locateType itself is always sent.
		if (locateType == 1) {
			in.put("longitude", longitude);
			in.put("latitude", latitude);
		}else if (locateType == 2) {
			in.put("city", getCity());
		}

		// Each of the five optional strings is added only when it is non-null and non-empty, while
		// p is always included. For example, only a keyword set gives locateType, the location
		// keys, keyword and p.
		if (!TextUtils.isEmpty(radius))
			in.put("radius", radius);
		if (!TextUtils.isEmpty(act))
			in.put("act", act);
		if (!TextUtils.isEmpty(typeId))
			in.put("typeId", typeId);
		if (!TextUtils.isEmpty(keyword))
			in.put("keyword", keyword);
		if (!TextUtils.isEmpty(activeTypeId))
			in.put("activeTypeId", activeTypeId);
		in.put("p", p);
		String request = json.toJson(in);
		Log.i("tiger", "HomeShopListRequest="+request);
		return request;
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		if(json != null){
			HomeShopListResponse response = new HomeShopListResponse();
			JSONArray jrr = ansyisCommonArrayResponse(response, json);
			if(jrr!=null){
				// Items are appended to the response's own list, so getShopList must return an
				// existing list.
				ArrayList<ShopItem> datas = response.getShopList();
				for(int i = 0; i < jrr.size(); i++){
					// Each entry is cast to JSONObject, so a non-object entry throws. A null entry
					// is skipped, leaving no placeholder in the list.
					JSONObject jo = (JSONObject)jrr.get(i);
					if(jo!=null){
						ShopItem hi = new ShopItem();
						hi.setShopId(jo.getIntValue("shopId"));
						hi.setUserId(jo.getIntValue("userId"));
						hi.setShopImg(jo.getString("shopImg"));
						hi.setShopName(jo.getString("shopName"));
						hi.setShopAddress(jo.getString("shopAddress"));
						hi.setShopDesc(jo.getString("shopDesc"));
						hi.setShopActiveType(jo.getString("shopActiveType"));
						hi.setShopDistance(jo.getString("shopDistance"));
						hi.setShopTel(jo.getString("shopTel"));
						hi.setShippingMess(jo.getString("shippingMess"));
						JSONArray jar = jo.getJSONArray("keywordGoods");
						// keywordGoods is optional. When it is present, its non-null entries are
						// appended to the item's own list, each keeping only goodsName, shopPrice
						// and goodsUnit.
						if(jar!=null){
							ArrayList<ShopItemInter> datas2 = hi.getKeywordGoods();
							for(int j = 0; j < jar.size(); j++){
								JSONObject jaro = (JSONObject)jar.get(j);
								if(jaro!=null){
									ShopItemInter sii = new ShopItemInter();
									sii.setGoodsName(jaro.getString("goodsName"));
									sii.setShopPrice(jaro.getString("shopPrice"));
									sii.setGoodsUnit(jaro.getString("goodsUnit"));
									datas2.add(sii);
								}
							}
						}
						datas.add(hi);
					}
				}
				// The sequence id is set only on this success path, so a returned response can be
				// paired with its request.
				response.RequestSequenceId = RequestSequenceId;
				return response;
			}else{
				// With no array, the raw reply is logged and null is returned, so the caller gets
				// no result code or ErrMsg from it.
				Log.i("tiger", json);
				return null;
			}
		}else{
			return null;
		}
	}
}
