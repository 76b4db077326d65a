/*
 * Requests one page of index/getShops and binds the reply to a GetShopsEhResponse. Callers fill
 * the private fields through the setters, then the map carries every field, whichever locateType
 * or act is in use. GetShopsEhFeatureRequest inherits all of this and changes only the method
 * name, so changes here also affect the featured-shop call.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GetShopsEhResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * A page of shops: near the user (locateType 1: longitude, latitude, radius in metres) or in a city
 * (locateType 2), filtered by act ("keyword": keyword; "byType": typeId, activeTypeId).
 */
public class GetShopsEhRequest extends JavaCommonRequest {

	/**
	 * Stays 0 unless setLocateType is called, and 0 is then sent as is.
	 */
	private int locateType;
	private String longitude;
	private String latitude;
	private String city;
	private String radius;
	private String act;
	private String keyword;
	private String typeId;
	private String activeTypeId;

	public GetShopsEhRequest() {
		setMethodName("index/getShops");
	}

	public void setLocateType(int locateType) {
		this.locateType = locateType;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	/**
	 * The inherited pageNo is assigned the number's text, so setPageNo(3) stores "3".
	 */
	public void setPageNo(int pageNo) {
		this.pageNo = String.valueOf(pageNo);
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setActiveTypeId(String activeTypeId) {
		this.activeTypeId = activeTypeId;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// All ten keys go out on every call; fields that the chosen locateType or act does not
		// use, and were never set, go in as null.
		param.put("locateType", locateType);
		param.put("longitude", longitude);
		param.put("latitude", latitude);
		param.put("city", city);
		param.put("radius", radius);
		param.put("act", act);
		param.put("keyword", keyword);
		param.put("typeId", typeId);
		param.put("activeTypeId", activeTypeId);
		// If setPageNo was never called, pageNo holds whatever the base class left there.
		param.put("pageNo", pageNo);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// A reply that does not bind to GetShopsEhResponse makes JacksonUtil return null, so
		// callers must check for null.
		return JacksonUtil.readValue(json, GetShopsEhResponse.class);
	}
}
