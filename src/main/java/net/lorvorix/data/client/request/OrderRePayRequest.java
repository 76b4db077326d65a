/*
 * Builds an order payment call on the CommonRequest base, which sends JSON text made with the
 * inherited gson instead of a parameter map.
 */
package net.lorvorix.data.client.request;

import java.util.HashMap;

import net.lorvorix.app.data.json.CommonRequest;
import net.lorvorix.app.data.json.CommonResponse;

public class OrderRePayRequest extends CommonRequest {

	public OrderRePayRequest(){
		setMethodName("Goods/orderPay");
	}
	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String,Object>();
		// The inherited sub_uid is sent as userId and sub_pwd as orderId, so both must be set
		// before the input is built.
		param.put("userId", sub_uid);
		param.put("orderId", sub_pwd);
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String resData) {
		if (resData == null) return null;
		CommonResponse cr = new CommonResponse();
		cr.RequestSequenceId = this.RequestSequenceId;
		ansyisCommonObjectResponse(cr, resData);
		return cr;
	}

}
