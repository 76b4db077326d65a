/*
 * Logs the user out through User/loginOut, sending the inherited sub_uid as userId in a string
 * map. The reply is parsed once into a JSONObject. Result 1 marks a "success" reply and 2 marks
 * any other; the server message is kept in both cases, and a null reply yields null.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

/**
 * 退出登录请求接口
 */
public class LoginOutRequest extends CommonRequest{

	public LoginOutRequest() {
		setMethodName("User/loginOut");
	}

	@Override
	public String getInputJson() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", sub_uid);
		String body=gson.toJson(params);
		return body;
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream==null) {
			return null;
		}
		CommonResponse cr = new CommonResponse();
		JSONObject result = JSON.parseObject(paramStream);
		if ("success".equals(result.getString("result"))) {
			cr.result=1;
			cr.ErrMsg=result.getString("message");
		}else{
			cr.result = 2;
			cr.ErrMsg = result.getString("message");
		}
		return cr;
	}

}
