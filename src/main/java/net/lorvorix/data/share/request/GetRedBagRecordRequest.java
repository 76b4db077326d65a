/*
 * Pages through the records of red packet redId via community/getRedPacketList, reading each reply
 * as GetRedbagRecordListResponse.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.GetRedbagRecordListResponse;

public class GetRedBagRecordRequest extends JavaCommonRequest {

	public String redId;

	public GetRedBagRecordRequest() {
		setMethodName("community/getRedPacketList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("redId", redId);
		// Inherited pageNo; unlike the detail request for the same redId, this one is paged.
		param.put("pageNo", pageNo);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, GetRedbagRecordListResponse.class);
	}
}
