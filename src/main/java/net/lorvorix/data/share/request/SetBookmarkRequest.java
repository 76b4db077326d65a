/*
 * Builds the request for shop/setBookmark. Its three fields are private and are written only
 * through setters, so a caller sets handle, ownerId and ownerTag before getInputMap reads them.
 * userId comes from the base class. The reply is not parsed.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Follows (handle "add") or stops following (handle "cancel") a shop.
 */
public class SetBookmarkRequest extends JavaCommonRequest {

	private String handle;
	private String ownerId;
	private String ownerTag;

	public SetBookmarkRequest() {
		setMethodName("shop/setBookmark");
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setOwnerTag(String ownerTag) {
		this.ownerTag = ownerTag;
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		// Keys are put in the order userId, ownerId, ownerTag, handle, but a HashMap keeps no
		// order.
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
