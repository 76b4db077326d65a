/*
 * Requests one page of bills/getMoneyList. userId, pageNo and pageSize all come from the base
 * class, and it is the only request here that sends pageSize. JacksonUtil.readValue reads the
 * reply into TakeCashRecodeResponse, which holds RecodesBean entries and hasNext.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.data.share.response.TakeCashRecodeResponse;

public class TakeCashRecordRequest extends JavaCommonRequest {

	public TakeCashRecordRequest() {
		setMethodName("bills/getMoneyList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("pageNo", pageNo);
		param.put("pageSize", pageSize);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, TakeCashRecodeResponse.class);
	}
}
