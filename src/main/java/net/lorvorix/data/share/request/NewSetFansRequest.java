/*
 * Builds the parameters for community/applyFriend: the inherited userId plus ownerId, ownerTag,
 * handle and remarks, put into a new HashMap on every getInputMap call. The reply text is dropped
 * and an empty JavaCommonResponse is returned.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Asks ownerId to become a friend; remarks is the note he is shown.
 */
public class NewSetFansRequest extends JavaCommonRequest {

	public String ownerId;
	public String ownerTag;
	public String handle;
	public String remarks;

	public NewSetFansRequest() {
		setMethodName("community/applyFriend");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("ownerId", ownerId);
		param.put("ownerTag", ownerTag);
		param.put("handle", handle);
		param.put("remarks", remarks);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
