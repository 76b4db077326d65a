/*
 * Changes a password by sending username plus the inherited sub_pwd as password, and returns the
 * parsed CommonResponse. Unlike the appointment and address requests, it does not copy
 * RequestSequenceId onto the response.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class UpdatePassRequest extends CommonRequest {

	private String username;
	
	public UpdatePassRequest() {
		setMethodName("Member/changePassword");
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	@Override
	public String getInputJson() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("username", username);
		m.put("password", sub_pwd);
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		CommonResponse cr = new CommonResponse();
		ansyisCommonObjectResponse(cr, json);
		return cr;
	}
}
