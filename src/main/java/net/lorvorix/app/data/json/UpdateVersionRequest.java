/*
 * Checks for an app update by sending sub_uid as login_name, the current versionCode and a fixed
 * os value. When the shared parser returns an object, it copies the update details into an
 * UpdateVersionResponse.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateVersionRequest extends CommonRequest {

	private String versionCode;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public UpdateVersionRequest() {
		setMethodName("Index/updateVersionClient");
	}
	
	@Override
	public String getInputJson() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("login_name", sub_uid);
		m.put("version_code", versionCode);
		m.put("os", "android");
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		UpdateVersionResponse uvr = new UpdateVersionResponse();
		JSONObject obj = ansyisCommonObjectResponse(uvr, json);
		if (obj != null) {
			// The reply's own result key is read as a string into res, kept apart from the
			// inherited result field that other requests compare against 1.
			uvr.res = obj.getString("result");
			uvr.des = obj.getString("des");
			uvr.history = obj.getString("history");
			uvr.download = obj.getString("download");
			uvr.updateTime = obj.getString("updateTime");
			uvr.version_name = obj.getString("version_name");
		}
		return uvr;
	}

}
