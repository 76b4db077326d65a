/*
 * Requests community/getCommunityIndex for the inherited userId and binds the reply text to a
 * CommunityIndexResponse.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.CommunityIndexResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class CommunityIndexRequest extends JavaCommonRequest {

	public CommunityIndexRequest() {
		setMethodName("community/getCommunityIndex");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// When the text does not bind, JacksonUtil returns null, so callers get null here rather
		// than an exception and must check for it.
		return JacksonUtil.readValue(json, CommunityIndexResponse.class);
	}
}
