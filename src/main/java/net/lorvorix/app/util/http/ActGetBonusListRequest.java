/*
 * Builds the parameter map for the bonus index call and turns its JSON reply into an
 * ActGetBonusListResponse. The shop, tag, os, paging and status values come from fields this class
 * inherits, not ones declared here.
 */
package net.lorvorix.app.util.http;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;
import net.lorvorix.app.utils.JacksonUtil;

public class ActGetBonusListRequest extends JavaCommonRequest {
	public ActGetBonusListRequest() {
		setMethodName("bonus/getBonusIndex");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("shopId" , shopId);
		// The key "tag" carries dev_tag and "os" carries dev_os, so the keys differ from the field
		// names.
		param.put("tag", dev_tag);
		param.put("os", dev_os);
		param.put("pageNo", pageNo);
		param.put("pageSize", pageSize);
		param.put("status", status);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		ActGetBonusListResponse rs = new ActGetBonusListResponse();
		// The object built on the line above is replaced by the one Jackson reads from the JSON.
		rs=JacksonUtil.readValue(json, ActGetBonusListResponse.class);
		return rs;
	}
}
