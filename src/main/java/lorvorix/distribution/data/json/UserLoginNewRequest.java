/*
 * Builds the request for the "User/Login" method and maps its JSON reply to a RegLoginNewResponse.
 * getInputJson sends only username and password, and getOutputResponse reads result, message,
 * shopId and user_id from the reply.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import lorvorix.distribution.data.json.response.RegLoginNewResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class UserLoginNewRequest extends CommonRequest {
	
	/**
	 * 账号（手机号、邮箱）
	 */
	public String username;
	/**
	 * 密码
	 */
	public String password;
	
	public UserLoginNewRequest() {
		this.setMethodName("User/Login");
	}
	
	@Override
	public String getInputJson() {

		final HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("username", username);
		param.put("password", password);

		return gson.toJson(param);

	}
	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream != null) {

			RegLoginNewResponse rr = new RegLoginNewResponse();

			try {
				JSONObject jio = JSON.parseObject(paramStream);
				String result = jio.getString("result");

				// Only the exact string "success" gives result 1, with shopId stored as uid; any
				// other or missing value gives result 2.
				if ("success".equals(result)) {
					rr.setUid(jio.getString("shopId"));
					rr.setUser_id(jio.getString("user_id"));
					rr.ErrMsg = jio.getString("message");
					rr.result = 1;
				} else {
					rr.ErrMsg = jio.getString("message");
					rr.result = 2;
				}

				return rr;
			}

			catch (Exception e) {

				// Any parse or lookup failure is printed and returns null, the same outcome as a
				// null stream.
				e.printStackTrace();

				return null;

			}

		} else
			return null;

	}

}
