/*
 * Abstract base for requests that yield a JavaCommonResponse. A subclass sets its method name,
 * builds its body in getInputJson and parses the reply in getOutputResponse. Shared fields hold
 * the sequence id, credentials, device details and a Gson instance. The ansyis helpers parse a
 * reply with fastjson. Several of them map a "result" of exactly "success" to 1 and anything else
 * to 2, and copy "message" into ErrMsg.
 */
package net.lorvorix.app.data.json;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

import net.lorvorix.data.json.JavaCommonResponse;

public abstract class JavaCommonRequest {

	public int RequestSequenceId;
	private String methodName;
	public String sub_uid;
	public String sub_pwd;
	public String dvc_osv = "android";
	public String action;
	public String dev_tag = "0";
	public String dvc_type = "--";
	public int request_method = 1;
	public int type_encode = 6;
	public Bitmap bitmap;
	public int p;
	public Map<String, Object> mapdata;

	public Gson gson = new Gson();

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Kinds of JSON text, told apart by the first character alone. JSON_TYPE_ERROR covers numbers,
	 * literals and text with leading whitespace.
	 */
	public enum JSON_TYPE {
		JSON_TYPE_STRING, JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
	}

	/**
	 * json must be non-null and non-empty because its first character is read. For example, "[1]"
	 * gives JSON_TYPE_ARRAY and " {}" gives JSON_TYPE_ERROR.
	 */
	static public JSON_TYPE getJSONType(String json) {
		String str = json.substring(0, 1);
		char[] strChar = str.toCharArray();
		char firstChar = strChar[0];
		if (firstChar == '"') {
			return JSON_TYPE.JSON_TYPE_STRING;
		} else if (firstChar == '{') {
			return JSON_TYPE.JSON_TYPE_OBJECT;
		} else if (firstChar == '[') {
			return JSON_TYPE.JSON_TYPE_ARRAY;
		} else {
			return JSON_TYPE.JSON_TYPE_ERROR;
		}
	}

	/*
	 * 解析返回JSON数组类型，为ArrayList的数据及状态码，消息
	 */
	public JSONArray ansyisCommonArrayResponse(JavaCommonResponse cr, String json) {
		// A missing or different result gives 2. The data array is returned only for 1, so a
		// failed reply returns null with ErrMsg filled.
		JSONObject jio = JSON.parseObject(json);
		cr.result = ("success".equals(jio.getString("result")) ? 1 : 2);
		cr.ErrMsg = jio.getString("message");
		if (cr.result == 1) {
			return jio.getJSONArray("data");
		} else {
			return null;
		}

	}

	public String ansyisCommonResponseNew(JavaCommonResponse cr, String json) {
		JSONObject jio = JSON.parseObject(json);
		// Returns the "data" member as text based on that member's first character. It returns null
		// when the member starts with neither '{' nor '['.
		if (JSON_TYPE.JSON_TYPE_OBJECT == getJSONType(jio.getString("data"))) {
			return jio.getJSONObject("data").toString();
		} else if (JSON_TYPE.JSON_TYPE_ARRAY == getJSONType(jio.getString("data"))) {
			return jio.getJSONArray("data").toString();
		}
		return null;

	}
	
	
	/**
	 * Reads the member named by key in the same way as the two-argument form. That member must
	 * exist and be non-empty, because its text goes straight to getJSONType.
	 */
	public String ansyisCommonResponseNew(JavaCommonResponse cr, String json,String key) {
		JSONObject jio = JSON.parseObject(json);
		if (JSON_TYPE.JSON_TYPE_OBJECT == getJSONType(jio.getString(key))) {
			return jio.getJSONObject(key).toString();
		} else if (JSON_TYPE.JSON_TYPE_ARRAY == getJSONType(jio.getString(key))) {
			return jio.getJSONArray(key).toString();
		}
		return null;

	}

	/*
	 * 解析返回Json单对象类型，状态码，分页，消息
	 */
	public String ansyisCommonObjectResponseNew(JavaCommonResponse cr, String json) {
		JSONObject jio = JSON.parseObject(json);
		cr.result = ("success".equals(jio.getString("result")) ? 1 : 2);
		// page and nextpage come from the top level of the reply here, unlike
		// ansyisCommonObjectPage, which reads a nested "page" object. Missing values become 0.
		cr.page = jio.getIntValue("page");
		cr.nextpage = jio.getIntValue("nextpage");
		// ErrMsg is set only when null is returned. This includes a successful reply without data:
		// {"result":"success"} gives result 1, ErrMsg from message, and null.
		if (cr.result == 1 && jio.getJSONObject("data") != null) {
			return jio.getJSONObject("data").toString();
		} else {
			cr.ErrMsg = jio.getString("message");
			return null;
		}

	}
	
	public JSONObject  ansyisCommonObjectPageResponse(String json) {
		JSONObject jio = JSON.parseObject(json);
        // Returns null when the reply has no "page" object.
        return jio.getJSONObject("page");
	 }
	
	public void ansyisCommonObjectPage(JavaCommonResponse cr, String json) {
		JSONObject jio = JSON.parseObject(json);
		// The reply must contain a "page" object, since its fields are read without a null check.
		jio = jio.getJSONObject("page");
		cr.page = jio.getIntValue("page");
		cr.nextpage = jio.getIntValue("nextpage");
	 }

	/*
	 * 解析返回Json单对象类型，状态码，消息
	 */
	public JSONObject ansyisCommonObjectResponse(JavaCommonResponse cr, String json) {
		JSONObject jio = JSON.parseObject(json);
		cr.result = ("success".equals(jio.getString("result")) ? 1 : 2);
		cr.ErrMsg = jio.getString("message");
		// Unlike the array forms, data is returned whatever the result, so callers must check
		// cr.result themselves.
		return jio.getJSONObject("data");
	}

	/*
	 * 解析返回Json对象类型，存在key值的数组类型，状态码，消息
	 */
	public JSONArray ansyisCommonArrayResponse(JavaCommonResponse cr, String json, String key) {
		JSONObject jio = JSON.parseObject(json);
		cr.result = ("success".equals(jio.getString("result")) ? 1 : 2);
		cr.ErrMsg = jio.getString("message");
		if (cr.result == 1) {
			// Same result mapping as the two-argument form, but the array is taken from the given
			// key.
			return jio.getJSONArray(key);
		} else {
			return null;
		}
	}

	/**
	 * Subclasses return the serialised request body here.
	 */
	abstract public String getInputJson();

	/**
	 * Subclasses turn the raw reply text into their own response type here.
	 */
	abstract public JavaCommonResponse getOutputResponse(String json);

	public int getRequestSequenceId() {
		return RequestSequenceId;
	}

	public void setRequestSequenceId(int requestSequenceId) {
		RequestSequenceId = requestSequenceId;
	}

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
