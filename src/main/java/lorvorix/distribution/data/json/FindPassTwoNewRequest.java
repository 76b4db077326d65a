/*
 * Sends a username and new password to "User/changePassword" and maps the reply's result field
 * onto CommonResponse.result. A result of "success" gives 1 and any other value gives 2.
 */
package lorvorix.distribution.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class FindPassTwoNewRequest extends CommonRequest {

	public String username;
	public String password;

	public FindPassTwoNewRequest() {
		this.setMethodName("User/changePassword");
	}

	@Override
	public String getInputJson() {
		HashMap<String, Object> in = new HashMap<String, Object>();
		in.put("username", username);
		in.put("password", password);
		return gson.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String paramStream) {
		CommonResponse cr = new CommonResponse();
		JSONObject result = JSON.parseObject(paramStream);
		if ("success".equals(result.getString("result"))) {
			cr.result = 1;
			// The message text is copied in both branches, so on success ErrMsg carries the
			// server's text rather than an error.
			cr.ErrMsg = result.getString("message");
		} else {
			cr.result = 2;
			cr.ErrMsg = result.getString("message");
		}
		return cr;
	}

}
