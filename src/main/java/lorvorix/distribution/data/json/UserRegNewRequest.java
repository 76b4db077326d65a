/*
 * Builds the request for the "User/Register" method and maps its reply to a RegLoginNewResponse,
 * parsing it exactly as the login request does.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import lorvorix.distribution.data.json.response.RegLoginNewResponse;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class UserRegNewRequest extends CommonRequest {
	/**
	 * 账号（手机号、邮箱）
	 */
	public String username;
	/**
	 * 密码
	 */
	public String password;

	public UserRegNewRequest() {
		this.setMethodName("User/Register");
	}

	@Override
	public String getInputJson() {

		// Only username and password are sent; no verification code is part of this request.
		final HashMap<String, Object> in = new HashMap<String, Object>();
		in.put("username", username);
		in.put("password", password);

		return gson.toJson(in);

	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		if (paramStream != null) {

			RegLoginNewResponse rr = new RegLoginNewResponse();

			try {
				JSONObject jio = JSON.parseObject(paramStream);
				String result = jio.getString("result");

				// Result 1 means the reply's result was exactly "success", and shopId and user_id
				// are copied; anything else is result 2 and carries only the message.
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

				e.printStackTrace();

				return null;

			}

		} else
			return null;

	}
}
