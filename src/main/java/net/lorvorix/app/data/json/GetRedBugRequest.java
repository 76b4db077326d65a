/*
 * Sends the user id and a tid to Member/getPacketLottery and returns only the common response
 * fields.
 */
package net.lorvorix.app.data.json;

import java.util.HashMap;
import java.util.Map;

public class GetRedBugRequest extends CommonRequest {
	private String tid;

	public GetRedBugRequest() {
		setMethodName("Member/getPacketLottery");
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
	@Override
	public String getInputJson() {
		Map<String, String> in = new HashMap<String, String>();

		in.put("user_id", sub_uid);
		// tid comes only from setTid; nothing else in this class sets it.
		in.put("tid", tid);
		return gson.toJson(in);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		CommonResponse cr = new CommonResponse();
		// Result fields come from the shared object parser; no payload fields are read here.
		ansyisCommonObjectResponse(cr, json);
		cr.RequestSequenceId = RequestSequenceId;

		return cr;
	}

}
