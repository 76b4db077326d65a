/*
 * Sends community/cancelAttention with the user, the followed owner, whether that owner is a shop
 * or a user, and a handle value.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class CancelAttentionRequest extends JavaCommonRequest {

	public String ownerId;
	public String ownerTag;// "1" 店铺 "0" 用户
	/**
	 * Sent as given; this class sets no default, so it is null when left unset.
	 */
	public String handle;

	public CancelAttentionRequest() {
		setMethodName("community/cancelAttention");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("ownerId", ownerId);
		param.put("ownerTag", ownerTag);
		param.put("handle", handle);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
