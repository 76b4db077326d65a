/*
 * Requests nearby convenience shops. The caller sets a location mode, coordinates or city, an
 * optional radius and type, and a page number, and the reply's array becomes ShopItem entries in a
 * HomeShopListResponse.
 */
package net.lorvorix.app.data.json;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class ConvenienceShopListRequest  extends  CommonRequest {

	private int locateType;
	private String longitude;
	private String latitude;
	private String city;
	private String radius;
	private String typeId;
	private int p;
	private String act;
	private int limit;
	
	
	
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

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public ConvenienceShopListRequest(){
		setMethodName("Index/getConvenienceClient");
	}

	@Override
	public String getInputJson() {
		Gson json=new Gson();
		HashMap<String, Object> in=new HashMap<String, Object>();
		// locateType is always sent. With 1 the coordinates go too, with 2 the city, and with any
		// other value neither.
		in.put("locateType", locateType);
		// 1: 按经纬度定位, 2: 按城市定位
		if(locateType==1){
			in.put("longitude", longitude);
			in.put("latitude", latitude);
		}else if(locateType==2){
			in.put("city", getCity());
		}
		// radius and typeId are added only when non-empty, so both null and "" are left out.
		if(!TextUtils.isEmpty(radius)){
			in.put("radius", radius);
		}
		if(!TextUtils.isEmpty(typeId)){
			in.put("typeId", typeId);
		}
		// p is sent on every call and is 0 when never set.
		in.put("p", p);
		String request=json.toJson(in);
		// Logs the whole body under the tag tiger, coordinates included.
		Log.i("tiger","ConvenienceShopListRequest="+request);
		return request;
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		// Returns null for a null reply, and also when the result is not success or data is
		// missing; in that second case the reply is logged.
		if(json!=null){
			HomeShopListResponse response=new HomeShopListResponse();
			JSONArray jrr=ansyisCommonArrayResponse(response, json);
			if (jrr!=null) {
				ArrayList<ShopItem> datas=response.getShopList();
				for (int i = 0; i < jrr.size(); i++) {
					// Null entries are skipped, so the shop list can be shorter than the array; a
					// missing shopId reads as 0.
					JSONObject jo=(JSONObject) jrr.get(i);
					if(jo!=null){
						ShopItem hi=new ShopItem();
						hi.setShopId(jo.getIntValue("shopId"));
						hi.setShopImg(jo.getString("shopImg"));
						hi.setShopName(jo.getString("shopName"));
						hi.setShopAddress(jo.getString("shopAddress"));
						hi.setShopDesc(jo.getString("shopDesc"));
						hi.setShopDistance(jo.getString("shopDistance"));
						hi.setLongitude(jo.getString("longitude"));
						hi.setLatitude(jo.getString("latitude"));
						datas.add(hi);
					}
				}
				// The sequence id is set only on this successful path.
				response.RequestSequenceId=RequestSequenceId;
				return response;
			}else{
				Log.i("tiger",json);
			}
		}
		return null;
	}

}
