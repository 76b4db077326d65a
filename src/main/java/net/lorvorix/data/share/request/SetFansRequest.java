/*
 * Builds the parameters for community/setFans: the inherited userId plus ownerId, ownerTag and
 * handle. These are the keys of NewSetFansRequest without remarks, under another method name. The
 * reply text is discarded and an empty JavaCommonResponse is returned.
 */
package net.lorvorix.data.share.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class SetFansRequest extends JavaCommonRequest {

	public String ownerId;
	public String ownerTag;
	public String handle;

	public SetFansRequest() {
		setMethodName("community/setFans");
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
