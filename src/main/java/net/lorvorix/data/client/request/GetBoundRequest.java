/*
 * Builds the bonus/getBonus call from the inherited userId and the bonusId of the coupon.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 领取优惠券: the user takes a coupon of a shop.
 */
public class GetBoundRequest extends JavaCommonRequest {

	public String bonusId;

	public GetBoundRequest() {
		setMethodName("bonus/getBonus");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		// Left unset, bonusId goes into the map as null.
		param.put("bonusId", bonusId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// The reply text is not parsed; a new JavaCommonResponse is returned whatever json holds.
		return new JavaCommonResponse();
	}
}
