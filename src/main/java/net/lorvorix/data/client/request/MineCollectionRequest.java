/*
 * Requests one page of the user's collection list from user/getCollectList, sending the inherited
 * userId, pageNo and pageSize, and reads the data text into a MineCollectionResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.MineCollectionResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class MineCollectionRequest extends JavaCommonRequest {

	public MineCollectionRequest() {
		setMethodName("user/getCollectList");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// The paging values are inherited strings, so the caller sets them on the request before
		// sending.
		param.put("pageNo", pageNo);
		param.put("pageSize", pageSize);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return JacksonUtil.readValue(json, MineCollectionResponse.class);
	}
}
