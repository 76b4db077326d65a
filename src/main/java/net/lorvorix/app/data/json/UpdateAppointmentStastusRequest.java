/*
 * Sets an appointment's status by sending the inherited sub_pwd under the key id together with
 * status. It returns a plain CommonResponse stamped with this request's RequestSequenceId.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppointmentStastusRequest extends CommonRequest {

	private String status;
	
	public UpdateAppointmentStastusRequest() {
		setMethodName("Appointment/setStatusClient");
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	@Override
	public String getInputJson() {
		Map<String, String> m = new HashMap<String, String>();
		// Because the id key is filled from sub_pwd, callers must put the appointment id in that
		// field before sending.
		m.put("id", sub_pwd);
		m.put("status", status);
		return gson.toJson(m);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		CommonResponse cr = new CommonResponse();
		ansyisCommonObjectResponse(cr, json);
		cr.RequestSequenceId = RequestSequenceId;
		return cr;
	}
}
