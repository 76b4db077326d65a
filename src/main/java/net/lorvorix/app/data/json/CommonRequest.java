/*
 * Base of the JSON requests. A subclass sets its server method name in its constructor, builds the
 * body in getInputJson, and parses the reply in getOutputResponse, usually through the shared
 * helpers here. Those helpers read the reply's result, message, data and page fields into a
 * CommonResponse. Caller-set fields such as sub_uid, sub_pwd, action and RequestSequenceId carry
 * values into the subclasses.
 */
package net.lorvorix.app.data.json;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

public abstract class CommonRequest {

	public String dvc_osv = "android";
	public String dvc_type = "--";
	public String action;
	public int RequestSequenceId;

	public int request_method = 1;
	public Gson gson=new Gson();

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Sets result to 1 when the reply's result is "success" and to 2 otherwise, copies message,
	 * and returns the data array only on success, else null.
	 */
	public JSONArray ansyisCommonArrayResponse(CommonResponse cr,String json) {
		JSONObject jio = JSON.parseObject(json);
		cr.result = "success".equals(jio.getString("result")) ? 1 : 2;
		cr.ErrMsg = jio.getString("message");
		return cr.result == 1 ? jio.getJSONArray("data") : null;
	}
    /**
     * Returns the raw page object without touching any response; this is null when the reply has
     * no page.
     */
    public JSONObject ansyisCommonObjectPageResponse(String json) {
        JSONObject jio = JSON.parseObject(json);
        return jio.getJSONObject("page");
    }
    /**
     * A missing page object is treated as empty, so page and nextpage both become 0.
     */
    public void ansyisCommonObjectPage(CommonResponse cr,String json) {
        JSONObject jio = JSON.parseObject(json);
        JSONObject page =jio.getJSONObject("page");
        if (page == null) page = new JSONObject();
        cr.page=page.getIntValue("page");
        cr.nextpage=page.getIntValue("nextpage");
    }
	/**
	 * Unlike the array helpers, this returns data whatever the result, so the caller must check
	 * cr.result itself when that matters.
	 */
	public JSONObject ansyisCommonObjectResponse(CommonResponse cr,String json) {
		JSONObject jio = JSON.parseObject(json);
		cr.result = "success".equals(jio.getString("result")) ? 1 : 2;
		cr.ErrMsg = jio.getString("message");
		return jio.getJSONObject("data");
	}
	/**
	 * Works like the two-argument version but reads the array under the given key instead of data.
	 */
	public JSONArray ansyisCommonArrayResponse(CommonResponse cr,String json,String key) {
		JSONObject jio = JSON.parseObject(json);
		cr.result = "success".equals(jio.getString("result")) ? 1 : 2;
		cr.ErrMsg = jio.getString("message");
		return cr.result == 1 ? jio.getJSONArray(key) : null;
	}
	public abstract String getInputJson();

	public abstract CommonResponse getOutputResponse(String json);

	public int getRequestSequenceId() {
		return RequestSequenceId;
	}

	public void setRequestSequenceId(int requestSequenceId) {
		RequestSequenceId = requestSequenceId;
	}

	public String sub_uid;
	public String sub_pwd;

	public String getSub_uid() {
		return sub_uid;
	}

	public void setSub_uid(String sub_uid) {
		this.sub_uid = sub_uid;
	}

	public String getSub_pwd() {
		return sub_pwd;
	}

	public void setSub_pwd(String sub_pwd) {
		this.sub_pwd = sub_pwd;
	}

	public String getDvc_osv() {
		return dvc_osv;
	}

	public void setDvc_osv(String dvc_osv) {
		this.dvc_osv = dvc_osv;
	}

	public String getDvc_type() {
		return dvc_type;
	}

	public void setDvc_type(String dvc_type) {
		this.dvc_type = dvc_type;
	}

	public int getRequest_method() {
		return request_method;
	}

	public void setRequest_method(int request_method) {
		this.request_method = request_method;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int p;
	public Bitmap bitmap;
	private String methodName;
	private Map<String, Object> mapdata;

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Map<String, Object> getMapdata() {
		return mapdata;
	}

}
