/*
 * Sends userId, goodsId and the inherited status to goods/updateZanStatus; the data text is
 * ignored and the outcome comes from the envelope.
 */
package net.lorvorix.data.distributon.request;

import java.util.HashMap;

import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

/**
 * Likes (status "1") or unlikes (status "0") a goods.
 */
public class UpdateZanStatusRequest extends JavaCommonRequest {

	public String goodsId;

	public UpdateZanStatusRequest() {
		setMethodName("goods/updateZanStatus");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("goodsId", goodsId);
		// status is the inherited string field, so the caller sets it before sending.
		param.put("status", status);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		return new JavaCommonResponse();
	}
}
