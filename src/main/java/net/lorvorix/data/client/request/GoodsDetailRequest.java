/*
 * Requests one goods' detail from goods/getGoodsDetail with the inherited userId and the goodsId,
 * and reads the reply with Jackson.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.utils.JacksonUtil;
import net.lorvorix.data.client.response.GoodsDetatilResponse;
import net.lorvorix.data.json.JavaCommonRequest;
import net.lorvorix.data.json.JavaCommonResponse;

public class GoodsDetailRequest extends JavaCommonRequest {

	public String goodsId;

	public GoodsDetailRequest() {
		setMethodName("goods/getGoodsDetail");
	}

	@Override
	public HashMap<String, Object> getInputMap() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("goodsId", goodsId);
		return param;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json) {
		// The json is the envelope's data text, not the whole reply, so GoodsDetatilResponse maps
		// the goods fields directly.
		return JacksonUtil.readValue(json, GoodsDetatilResponse.class);
	}
}
